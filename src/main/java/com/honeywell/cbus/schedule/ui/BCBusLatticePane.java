/*
 * Wraps child widgets in BLatticeCell objects and lays them out side by side across a fixed number
 * of rows. Widgets come in through add, either at an explicit cell position or at the next free
 * column counted by lastAddedColumn. computePreferredSize sums the cells' widths into nComputeW,
 * and doLayout uses that sum as its right edge, so a size pass must run before layout. Every child
 * is cast to BLatticeCell, so only cells may be added as children.
 */
package com.honeywell.cbus.schedule.ui;

import com.tridium.schedule.ui.BLatticeCell;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BPane;

/**
 *  Pane that lays out its child widgets as lattice cells.
 
*/
public class BCBusLatticePane extends BPane
{
      /*------------------------------------------------------------------------*/
      
      public BCBusLatticePane() {} 
      
    
      /*
        The dimensions of the lattice. 
      */
      
      public BCBusLatticePane(int cols, int rows) 
      {
            // rows divides the pane height in doLayout, so zero rows leaves the row height
            // undefined.
            this.cols = cols;
            this.rows = rows;
      }

      /*
        Lattice Cell   
      */

      public BLatticeCell add(BWidget widget, int col, int row, int colspan, int rowspan) 
      {
            BLatticeCell cell = new BLatticeCell(widget, col, row, colspan, rowspan);
            super.add(null, cell);             
           
            return cell;
      }

      /*
        Add the Lattice Cell to column. 
      */ 
      
       public BLatticeCell add(BWidget widget) 
      {
          BLatticeCell cell = null;
          // Columns fill from lastAddedColumn upward, always at row 0 with colspan 0 and rowspan
          // 1; with cols 3 the first three calls use columns 0, 1 and 2, and the fourth returns
          // null without adding the widget.
          if ( this.lastAddedColumn < this.cols ) {
            cell = add(widget, lastAddedColumn, 0, 0, 1);
            this.lastAddedColumn = this.lastAddedColumn + 1;
          }
          return cell;
      }

      /*
        Retrieve Lattice Cell from a specific column, row 
      */ 
        
      public BLatticeCell cellAt(int col, int row) 
      {
            BWidget[] children = getChildWidgets();
            // The scan runs from the last-added child backwards, so where cells overlap, the most
            // recently added one wins; null means no cell spans the point.
            for(int i=children.length; --i>=0;) 
            {
                  BLatticeCell cell = (BLatticeCell)children[i];
                  if (cell.spans(col, row)) return cell;
            }
            return null;
      }

      /*
          Calculate the width and rows the lattice pane uses 
      */ 
           
      public void computePreferredSize() 
      {
          int w = 0;
          int h = 0;

          BWidget[] children = getChildWidgets();

          // Reset so that repeated size passes do not add to the previous total.
          nComputeW=0;

          for (int i = children.length; --i >= 0;) {
              BLatticeCell c = (BLatticeCell)children[i];
              c.computePreferredSize();

              w = (int)Math.max(w, c.preferredColumnWidth());
              h = (int)Math.max(h, c.preferredRowHeight());

              // Width is the sum of all cells' widths, not the widest; widths 40 and 60 with
              // heights 20 and 25 and rows 2 give a preferred size of 100 by 50.
              nComputeW += c.preferredColumnWidth();

          }

          setPreferredSize(nComputeW, h*rows);
      }


      /*
        Layout the widgets contained in the lattice pane, placing them from
        right to left. Redraw the widget 
      */ 
      public void doLayout(BWidget[] children) 
      {
            double H = getHeight();
            double rowH = H/rows;
            // x starts at the summed width and moves left by each width from the last child to the
            // first, so widths 40 and 60 put the second child at x 40 and the first at x 0, in add
            // order.
            double x = nComputeW;

            for (int i = children.length; --i >= 0;) 
            {
                double w = children[i].getPreferredWidth();

                BLatticeCell c = (BLatticeCell)children[i];
                int col = c.col;
                int row = c.row;

                double y = rowH*row;
                x -= w;               

                double h;

                if (col+c.colspan == cols) {}
                // A cell reaching the last row stretches to the bottom and takes any remainder;
                // other cells get rowH times their rowspan.
                if (row+c.rowspan == rows) h = H - y;
                else h = rowH*c.rowspan;

                c.setBounds(x, y, w, h);               
                c.layout();
            }
      }

      public Type getType() {  return TYPE;  }
      public static final Type TYPE = Sys.loadType(BCBusLatticePane.class);

      public int cols = 1;
      public int rows = 1;

      double nComputeW=0;
      int lastAddedColumn = 0;
}

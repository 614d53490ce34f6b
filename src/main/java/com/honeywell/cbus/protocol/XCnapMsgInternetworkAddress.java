/*
 * Holds a five-part internetwork address (destination network and node, source network and node,
 * extended type) and converts it to and from raw wire values. readRaw fills the fields from an int
 * array and getRawData writes them back in the same order, so a read followed by a write gives the
 * same five bytes. The wire order is destination network, source network, destination node, source
 * node, extended type, which is not the order of the constructor arguments. compare gives a total
 * order over internetwork addresses, and clone copies all five fields. Every value is stored as a
 * signed byte, so ints above 127 wrap to negatives.
 */
package com.honeywell.cbus.protocol;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.enums.BXCnapAddressTypeEnum;

/**
 * XCnapMsgInternetworkAddress
 *
 */
public class XCnapMsgInternetworkAddress extends XCnapMsgAddress
{

    ////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////
    public byte getmDestinationNetwork() {
        return mDestinationNetwork;
    }
    public byte getmDestinationNode() {
        return mDestinationNode;
    }
    public byte getmSourceNetwork() {
        return mSourceNetwork;
    }
    public byte getmSourceNode() {
        return mSourceNode;
    }
    public byte getmExtendedType() {
        return mExtendedType;
    }
    public XCnapMsgInternetworkAddress()
    {
    }
    public XCnapMsgInternetworkAddress(int destinationNode)
    {
        // Only the destination node is set and the other four fields stay 0. The cast keeps the
        // low 8 bits, so 300 becomes 44 and 200 becomes -56.
        mDestinationNode = (byte)destinationNode;
    }
    public  XCnapMsgInternetworkAddress(int dstNet, int dstNode, int srcNet, int srcNode)
    {
        mDestinationNetwork = (byte)dstNet;
        mDestinationNode = (byte)dstNode;
        mSourceNetwork = (byte)srcNet;
        mSourceNode = (byte)srcNode;
    }
    public  XCnapMsgInternetworkAddress (int dstNet, int dstNode, int srcNet, int srcNode, int extendedType)
    {
        mDestinationNetwork = (byte)dstNet;
        mDestinationNode = (byte)dstNode;
        mSourceNetwork = (byte)srcNet;
        mSourceNode = (byte)srcNode;
        mExtendedType = (byte)extendedType;

    }
////////////////////////////////////////////////////////////////
//  Abstract Function
////////////////////////////////////////////////////////////////
    public BXCnapAddressTypeEnum getAddressType() /*override*/
    {
        // Every instance reports the same address type, ordinal 2, through the enum's make
        // factory.
        return BXCnapAddressTypeEnum.make(2);
    }
    public Object clone() /*override*/
    {
        // Each byte field widens to int for the constructor and is cast straight back, so the copy
        // matches the original field for field.
        return  new XCnapMsgInternetworkAddress(mDestinationNetwork, mDestinationNode, mSourceNetwork, mSourceNode, mExtendedType);
    }
    public int compare(XCnapMsgAddress toAddress) /*override*/
    {
        XCnapMsgAddress address = (XCnapMsgAddress)toAddress;
        // Against any other address subclass the result is always 1, never 0 or -1.
        if (address instanceof XCnapMsgInternetworkAddress)
        {
            XCnapMsgInternetworkAddress InterAddress = (XCnapMsgInternetworkAddress)address;
            // Fields are weighed in the order source network, destination network, source node,
            // destination node, extended type, which differs from the wire order. Bytes compare as
            // signed values, so a raw 0x80 (-128) sorts below 0x7F. For example, equal source
            // networks with destination networks 1 and 2 return -1.
            if (mSourceNetwork == InterAddress.mSourceNetwork)
            {
                if (mDestinationNetwork == InterAddress.mDestinationNetwork)
                {
                    if (mSourceNode == InterAddress.mSourceNode)
                    {
                        if (mDestinationNode == InterAddress.mDestinationNode)
                        {
                            // The result is 0 only when all five fields are equal.
                            return (mExtendedType == InterAddress.mExtendedType) ? 0: (mExtendedType < InterAddress.mExtendedType ? -1 : 1);
                        }
                        else
                        {
                            return mDestinationNode < InterAddress.mDestinationNode ? -1 : 1;
                        }
                    }
                    else
                    {
                        return (mSourceNode < InterAddress.mSourceNode) ? -1 : 1;
                    }

                }
                else
                {
                    return (mDestinationNetwork < InterAddress.mDestinationNetwork) ? -1 : 1;
                }
            }
            else
            {
                return (mSourceNetwork < InterAddress.mSourceNetwork) ? -1 : 1;
            }
        }
        else
        {
            return 1;
        }
    }
    public String toString() /*override*/
    {
        return "";
    }
    public byte[] getRawData()/*override*/
    {
        // The layout puts the networks first, then the nodes, then the extended type, which is the
        // order readRaw consumes.
        byte[] rawdata = new byte[5];
        rawdata[0] = (byte)mDestinationNetwork;
        rawdata[1] = (byte)mSourceNetwork;
        rawdata[2] = (byte)mDestinationNode;
        rawdata[3] = (byte)mSourceNode;
        rawdata[4] = (byte)mExtendedType;

        return rawdata;
    }
    public int readRaw(int[] rawdata, int index) /*override*/
    {
        // If fewer than five values remain after index, CBusConsts.error reports it before the
        // reads below.
        if ((rawdata.length - index) < 5)
        {
            CBusConsts.error("InternetworkMsgAddress::Address data missing");
        }
        // Each int is masked to its low 8 bits and then stored as a signed byte, so 0xFF reads
        // back as -1. The index advances once per field.
        mDestinationNetwork = (byte)(rawdata[index++]&0xff);
        mSourceNetwork = (byte)(rawdata[index++]&0xff);
        mDestinationNode = (byte)(rawdata[index++]&0xff);
        mSourceNode = (byte)(rawdata[index++]&0xff);
        mExtendedType = (byte)(rawdata[index++]&0xff);
        // The returned index is index + 5, the position of the next unread value, so the caller
        // can parse the data that follows.
        return index;
    }


    /**
     * These accessors return the same fields as the getm getters above. The setters change the
     * instance in place, which affects later compare and getRawData results.
     */
    public byte getDestinationNetwork()
    {
        return mDestinationNetwork;
    }
    public void setDestinationNetwork(byte destinationNetwork)
    {
        mDestinationNetwork = destinationNetwork;
    }
    public byte getDestinationNode()
    {
        return mDestinationNode;
    }
    public void setDestinationNode(byte destinationNode)
    {
        mDestinationNode = destinationNode;
    }
    public byte getSourceNetwork()
    {
        return mSourceNetwork;
    }
    public void setSourceNetwork(byte sourceNetwork)
    {
        mSourceNetwork = sourceNetwork;
    }
    public byte getSourceNode()
    {
        return mSourceNode;
    }
    public void setSourceNode(byte sourceNode)
    {
        mSourceNode = sourceNode;
    }
    public byte getExtendedType()
    {
        return mExtendedType;
    }
    public void setExtendedType(byte extendedType)
    {
        mExtendedType = extendedType;
    }
////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////
    private byte mDestinationNetwork;
    /**
     * Fields default to 0 when a constructor leaves them unset.
     */
    private byte mDestinationNode;
    private byte mSourceNetwork;
    private byte mSourceNode;
    private byte mExtendedType;




}

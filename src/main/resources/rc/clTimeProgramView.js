/* clCBus web time program view (BClTimeProgramView), on a CBusScheduleDeviceExt or a CBusTimeProgram.
   It works on a working copy of the controller's time programs held by the server-side call handler
   (BClServerSideCallHandler, called on the schedule extension): readTimeProgram gives its handle, the
   edit calls change the copy, saveTimeProgram writes a time program to the controller.
   Sections: overview of a date (with today overrides), daily schedules (time schedules per point, new /
   rename / copy / delete), weekly assignment, yearly table and assignment, holidays, point defaults, hidden
   objects. Names: time programs and daily schedules are passed as the handler expects them (slot names
   where it looks up slots, display names where it escapes them itself). */
define(['clCBus/common'], function (c) {
  'use strict';

  var DAYS = ['monday', 'tuesday', 'wednesday', 'thursday', 'friday', 'saturday', 'sunday'];

  return function ClTimeProgramView(env) {
    var onTp = env.type === 'clCBus:CBusTimeProgram';
    var ext = onTp ? env.ord.replace(/\/[^\/]*$/, '') : env.ord;
    var st = { handle: '', tp: onTp ? env.ord.replace(/.*\//, '') : null, date: c.today(), write: false, status: '' };

    function call(method, arg) { return env.call(ext, method, arg); }

    /** An argument struct of the handler: clCBus:ClCBus<kind>Args with the handle and time program set. */
    function args(kind, fields) {
      fields.type = 'clCBus:ClCBus' + kind + 'Args';
      fields.handle = st.handle;
      fields.timeProgram = st.tp;
      return fields;
    }

    /** Runs an edit call, then shows its result and renders the view again. */
    function edit(method, arg) {
      return call(method, arg).then(function (r) { st.status = method + ': ' + (r === null ? 'done' : r); return render(); });
    }

    this.load = function () { return read(); };

    this.destroy = function () { return st.handle ? call('removeSchedulesDeviceWorkingCopy', st.handle) : Promise.resolve(); };

    function read() {
      return call('readTimeProgram', st.handle || null).then(function (r) {
        st.handle = r.handle;
        st.write = r.writeGranted;
        st.status = 'read: ' + r.status;
        if (r.status !== 'Ok') {
          c.replace(env.dom, [c.el('p', null, ['Time programs not read: ' + r.status]), c.button('Retry', read)]);
          return null;
        }
        return render();
      });
    }

    function render() {
      return call('getTimeProgramsWithDailySchedules', st.handle).then(function (tps) {
        var names = Object.keys(tps || {});
        if (names.indexOf(st.tp) < 0) { st.tp = names.length ? names[0] : null; }
        if (st.tp === null) { c.replace(env.dom, [c.el('p', null, ['No time program to show.'])]); return null; }
        return call('getTimeProgram', args('GetTimeProgram', {})).then(function (tp) {
          var tpSel = c.select(names.map(function (n) { return [n, c.unescape(n)]; }), st.tp);
          var date = c.input('date', st.date);
          tpSel.onchange = function () { st.tp = tpSel.value; render(); };
          date.onchange = function () { st.date = date.value; render(); };
          var ds = Object.keys(tp.dailySchedules || {}).map(function (s) { return { slot: s, name: c.unescape(s) }; });
          var head = c.el('div', null, ['Time program ', tpSel, ' Date ', date, ' ', c.button('Refresh', read),
            st.write ? c.button('Save', save) : null, ' ', c.el('span', null, [st.status])]);
          var parts = [overview(), daily(tp, ds), weekly(tp, ds), yearly(ds), holidays(tp, ds), defaults(tp), hidden(false), hidden(true)];
          return Promise.all(parts).then(function (sections) { c.replace(env.dom, [head].concat(sections)); });
        });
      });
    }

    function timeSchedules(e, overviewTab) {
      return call('getTimeSchedules', args('GetTimeSchedules', { dayScheduleName: e.dayScheduleName, pointName: e.dataPointName,
        date: st.date, isOverviewTab: overviewTab })).then(function (ts) {
        var list = c.values(ts);
        return { text: list.map(function (t) {
          return c.hm(t.timeSchedule.start) + '-' + c.hm(t.timeSchedule.finish) + ' = ' + t.value + (t.isOverride ? ' (override)' : '');
        }).join(', '), override: list.some(function (t) { return t.isOverride; }) };
      });
    }

    function pointSelect(entries) {
      return c.select(entries.map(function (e, i) { return [String(i), label(e)]; }));
    }

    /** A point's name, else its type and index. */
    function label(e) { return e.usablePointName || e.escapedPointType; }

    function overview() {
      var source = call('examineSourceFrom', args('ExamineSourceFrom', { date: st.date }));
      var points = call('getPointDaySchedulesOverview', args('GetPointDaySchedules', { date: st.date, idTab: 'overview' }));
      return Promise.all([source, points]).then(function (r) {
        var entries = c.values(r[1]);
        return Promise.all(entries.map(function (e) { return timeSchedules(e, true); })).then(function (ts) {
          var rows = entries.map(function (e, i) {
            return [label(e), c.unescape(e.dayScheduleName), ts[i].text, ts[i].override ? c.button('Delete override', function () {
              edit('deleteTodayOverride', args('DeleteTodayOverride', { overviewDate: st.date, pointType: e.dataPointType, pointIndex: e.dataPointIndex }));
            }) : ''];
          });
          var pt = pointSelect(entries), from = c.input('time', '08:00'), to = c.input('time', '17:00'), val = c.input('number', 0), opt = c.input('checkbox');
          var add = c.button('Add today override', function () {
            var e = entries[Number(pt.value)];
            edit('addTodayOverride', args('CreateTodayOverride', { startDate: st.date, startTime: from.value, endTime: to.value,
              pointType: e.dataPointType, pointIndex: e.dataPointIndex, value: Number(val.value), optimization: opt.checked }));
          });
          return c.section('Overview ' + st.date + ' (from ' + r[0] + ')', [c.table(['Point', 'Daily schedule', 'Time schedules', ''], rows),
            c.el('div', null, entries.length ? [pt, from, to, val, 'optimization', opt, add] : [])]);
        });
      });
    }

    function daily(tp, ds) {
      return Promise.all(ds.map(function (d) {
        return call('getPointDaySchedulesDaily', args('GetPointDaySchedules', { date: st.date, scheduleName: d.name, idTab: 'daily' })).then(function (pts) {
          var entries = c.values(pts);
          return Promise.all(entries.map(function (e) { return timeSchedules(e, false); })).then(function (ts) {
            var rows = entries.map(function (e, i) {
              return [label(e), ts[i].text, c.button('Remove all', function () {
                edit('removeAllTimeSchedules', args('RemoveAllTimeSchedules', { dayScheduleName: d.slot, pointName: e.dataPointName }));
              })];
            });
            var pt = pointSelect(entries), from = c.input('time', '06:00'), to = c.input('time', '22:00'), val = c.input('number', 0), opt = c.input('checkbox');
            var newName = c.input('text', d.name), other = c.select(ds.map(function (o) { return o.name; }));
            return c.el('div', null, [c.el('h4', null, [d.name]), c.table(['Point', 'Time schedules', ''], rows),
              entries.length ? c.el('div', null, [pt, from, to, val, 'optimization', opt, c.button('Add time schedule', function () {
                edit('addTimeSchedule', args('AddTimeSchedule', { dayScheduleName: d.slot, pointName: entries[Number(pt.value)].dataPointName,
                  start: from.value, finish: to.value, value: Number(val.value), optimization: opt.checked }));
              })]) : null,
              c.el('div', null, [newName, c.button('Rename', function () {
                edit('renameDailySchedule', args('RenameDailySchedule', { dsOldName: d.name, dsNewName: newName.value }));
              }), ' switch points ', other, c.button('Copy from', function () {
                edit('copySwitchPoints', args('CopySwitchPoints', { dsName: d.name, copyToOther: false, dsOther: other.value }));
              }), c.button('Delete', function () {
                call('checkReferencesSchedules', args('CheckReferencesSchedules', { dailyScheduleName: d.name })).then(function (used) {
                  if (!used || window.confirm(d.name + ' is in use. Delete it?')) { edit('deleteDailySchedule', args('DeleteDailySchedule', { dsName: d.name })); }
                });
              })])]);
          });
        });
      })).then(function (blocks) {
        var name = c.input('text', ''), src = c.select([['', '(empty)']].concat(ds.map(function (d) { return [d.slot, d.name]; })));
        return c.section('Daily schedules', blocks.concat([c.el('div', null, ['New ', name, ' copy of ', src, c.button('Create', function () {
          edit('createDailySchedule', args('CreateDailySchedule', { newName: name.value, switchPointSource: src.value }));
        })])]));
      });
    }

    function weekly(tp, ds) {
      var rows = DAYS.map(function (day, i) {
        var current = (tp.weeklySchedule || {})[day + 'DailyScheduleName'];
        var sel = c.select([['', '']].concat(ds.map(function (d) { return [d.slot, d.name]; })),
          (ds.filter(function (d) { return d.name === current; })[0] || { slot: '' }).slot);
        sel.onchange = function () { edit('storeDailySchedulesForWeekday', args('SetDailySchedulesForWeekday', { dsName: sel.value, weekdayIndex: i })); };
        return [day, sel];
      });
      return Promise.resolve(c.section('Weekly schedule', [c.table(['Day', 'Daily schedule'], rows)]));
    }

    function yearly(ds) {
      return call('getYearlyScheduleTable', args('GetYearlySchedulesTable', { startDate: st.date, weekRange: 2 })).then(function (t) {
        var rows = c.values(t).map(function (r) { return [r.weekDay, r.date, r.assignedSchedule, r.source, r.details]; });
        var date = c.input('date', st.date), sel = c.select(ds.map(function (d) { return d.name; }));
        return c.section('Yearly schedule', [c.table(['Day', 'Date', 'Daily schedule', 'Source', 'Details'], rows),
          c.el('div', null, ['Assign ', date, sel, c.button('Assign', function () {
            edit('setYearlyScheduleEntryByDate', args('SetYearlyAssignSchedule', { list: JSON.stringify({ list: [{ date: date.value, schedule: sel.value }] }) }));
          })])]);
      });
    }

    function holidays(tp, ds) {
      var hs = tp.holidaySchedule || {};
      var entries = Object.keys(hs).filter(function (k) { return typeof hs[k] === 'object' && hs[k] !== null; });
      return Promise.all(entries.map(function (slot) {
        return call('getHolidayScheduleEntries', args('GetHolidayScheduleEntry', { entryName: slot }));
      })).then(function (list) {
        var rows = list.filter(function (h) { return h; }).map(function (h) {
          var sel = c.select(['Unassigned'].concat(ds.map(function (d) { return d.name; })), h.dailyOverride);
          sel.onchange = function () {
            edit('changeAssignedHolidaySchedule', JSON.stringify({ handle: st.handle, timeProgram: st.tp, entry: h.holidayName, toAssign: sel.value }));
          };
          return [h.holidayName, h.holidayDate, sel];
        });
        var active = c.input('checkbox', hs.active);
        active.onchange = function () {
          edit('toggleHolidayScheduleActive', JSON.stringify({ handle: st.handle, timeProgram: st.tp, value: active.checked }));
        };
        return c.section('Holidays', [c.el('div', null, ['active ', active]), c.table(['Holiday', 'Date', 'Daily schedule'], rows)]);
      });
    }

    function defaults(tp) {
      var rows = Object.keys(tp.usablePoints || {}).map(function (slot) {
        var up = tp.usablePoints[slot];
        var occ = c.input('number', up.defaultOccupiedValue), unocc = c.input('number', up.defaultUnoccupiedValue), opt = c.input('checkbox', up.defaultOptimizationValue);
        return [up.pointName || slot, occ, unocc, opt, c.button('Set', function () {
          edit('setUsablePointDefaults', args('SetUsablePointDefaults', { pointName: slot, occValue: Number(occ.value),
            unoccValue: Number(unocc.value), optimizationValue: opt.checked }));
        })];
      });
      return Promise.resolve(c.section('Point defaults', [c.table(['Point', 'Occupied', 'Unoccupied', 'Optimization', ''], rows)]));
    }

    function hidden(global) {
      return call('getListOfHiddenObjects', args('GetListOfHiddenObjects', { globalOverview: global })).then(function (text) {
        var list = JSON.parse(text || '[]');
        var boxes = list.map(function (o) { return c.input('checkbox', o.hide); });
        return c.section(global ? 'Hidden time programs' : 'Hidden points', [c.table(['Name', 'Hide'], list.map(function (o, i) { return [o.dispName, boxes[i]]; })),
          c.button('Apply', function () {
            var json = JSON.stringify(list.map(function (o, i) { return { hide: boxes[i].checked, dispName: o.dispName }; }));
            edit('setListOfHiddenObjects', args('SetListOfHiddenObjects', { globalOverview: global, jsonString: json }));
          })]);
      });
    }

    function save() {
      return call('isTimeProgramModified', null).then(function (modified) {
        if (modified && !window.confirm('The controller\'s time programs changed since they were read. Save anyway?')) { return null; }
        return call('saveTimeProgram', args('SaveTimeProgram', { checkModified: false, checkVersionSequence: !modified })).then(function (r) {
          st.status = 'save: ' + r;
          return r === 'Ok' ? read() : render();
        });
      });
    }
  };
});

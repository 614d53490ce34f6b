/* clCBus web point view (BClCBusDataPointView) on a CBusBooleanWritable, CBusNumericWritable or
   CBusEnumWritable: shows the point's value, status and controller (RPC findCBusDevice) and overrides it
   in manual or gives it back to auto (RPC changePointValue of clCBus:ClCBusPointRpc). */
define(['clCBus/common'], function (c) {
  'use strict';

  var RPC = 'clCBus:ClCBusPointRpc';

  return function ClCBusPointView(env) {
    var kind = env.type.replace(/^clCBus:CBus|Writable$/g, '');
    var msg = c.el('span');

    function change(action, value) {
      return env.rpc(RPC, 'changePointValue', [{ action: action, value: value, pointOrd: env.ord }]).then(function (ok) {
        msg.textContent = ok ? '' : 'The point was not changed.';
        return load();
      });
    }

    function controls() {
      if (kind === 'Boolean') {
        return [c.button('Active', function () { change('manual', '1'); }), c.button('Inactive', function () { change('manual', '0'); })];
      }
      var v = c.input('number', 0);
      return [v, c.button(kind === 'Enum' ? 'Set state' : 'Override', function () {
        change('manual', kind === 'Enum' ? String(parseInt(v.value, 10)) : v.value);
      })];
    }

    function load() {
      var point = env.get(env.ord);
      var device = env.rpc(RPC, 'findCBusDevice', [{ proxyOrd: env.ord + '/proxyExt' }]);
      return Promise.all([point, device]).then(function (r) {
        var out = r[0].out || {};
        c.replace(env.dom, [c.table(['Value', 'Status', 'Controller'], [[String(out.value), String(out.status), r[1] || '-']]),
          c.el('div', null, ['Manual: '].concat(controls(), [' ', c.button('Auto', function () { change('auto', ''); }), ' ', msg]))]);
      });
    }

    this.load = load;
    this.destroy = function () { return Promise.resolve(); };
  };
});

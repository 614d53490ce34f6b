/* clCBus web view shown instead of the time program view when the licence check of
   BClTimeProgramView fails: it shows the licence message only. */
define(['clCBus/common'], function (c) {
  'use strict';
  return function ClLicenseMsgView(env) {
    this.load = function () {
      c.replace(env.dom, [c.el('p', { className: 'clCBusLicenseMsg' },
        ['The time program view needs a valid clCBus license. License expired or not valid!'])]);
      return Promise.resolve();
    };
    this.destroy = function () { return Promise.resolve(); };
  };
});

// 页面调用原生 JsApi：dsBridge.call("getNetwork", {callback: "onNetwork"})
// 传入函数 cb 时，原生用 complete()/completeWith(v) 回调它。
(function () {
    if (window.dsBridge) {
        return;
    }
    var id = 0;
    window.dsBridge = {
        call: function (method, args, cb) {
            args = args || {};
            if (typeof cb === "function") {
                var name = "_dscb" + (++id);
                window[name] = function (value) {
                    delete window[name];
                    cb(value);
                };
                args._dscbstub = name;
            }
            window._dsbridge.call(method, JSON.stringify(args));
        }
    };
})();

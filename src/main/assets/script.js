// Bridge between the web page and the app. The app calls window.fendavia.emit(event, data...);
// the page listens with window.fendavia.on(event, listener) and sends messages to the app with
// window.fendavia.post(type, data), which reaches WebAppInterface through
// fendaviaNative.postMessage as JSON with a "type" such as "app.ready" or "file.download".
(function () {
  if (window.fendavia) return;
  var listeners = {};
  window.fendavia = {
    on: function (event, listener) {
      (listeners[event] = listeners[event] || []).push(listener);
    },
    emit: function (event) {
      var args = Array.prototype.slice.call(arguments, 1);
      (listeners[event] || []).forEach(function (listener) {
        listener.apply(null, args);
      });
    },
    post: function (type, data) {
      var message = Object.assign({ type: type }, data);
      if (window.fendaviaNative) window.fendaviaNative.postMessage(JSON.stringify(message));
    }
  };
})();

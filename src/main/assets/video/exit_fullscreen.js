(function () {
  var f = document.exitFullscreen || document.webkitExitFullscreen || document.webkitCancelFullScreen;
  if (f && (document.fullscreenElement || document.webkitFullscreenElement)) f.call(document);
})();

// Page-turn check: true when the top document itself scrolls, so the tab scrolls the page;
// otherwise the toolbar scrolls inside frames.
(function () {
  var e = document.scrollingElement || document.documentElement;
  return e.scrollHeight > window.innerHeight;
})();

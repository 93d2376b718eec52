/*
 * Runs the toolbar actions that need the Toolbar's menu or active tab: toggling the wrench menu
 * and scrolling the page to the top.
 */
package org.chromium.chrome.shell.ui.toolbar;

class ToolbarScrollHelper {
    final Toolbar toolbar;

    ToolbarScrollHelper(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void triggerToolbarAction() {
        toolbar.toggleWrenchMenu();
    }

    public void scrollPageToTop() {
        if (toolbar.activeTab != null) {
            if (toolbar.activeTab.isNativePage()) {
                toolbar.activeTab.getNativePage().scrollPage(2, true);
            } else {
                toolbar.activeTab.scrollPage(2, true);
                try {
                    // For a web page, a script also animates the scroll: it moves up by scrollY/25
                    // every 20 ms, so from 1000 px it takes 25 steps of 40 px over 500 ms; a page
                    // already at the top does nothing, and evaluation exceptions are only printed.
                    String buf = "!function(){var o=window.scrollY,n=20,i=500,c=0,l=o/(i/n),t=function(){c+=n,o-=l,window.scrollTo(0,o),o>0&&setTimeout(t,n)};l>0&&t()}();";
                    toolbar.activeTab.getWebContents().evaluateJavaScriptInAnyFrame(buf);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

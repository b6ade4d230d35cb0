// Stand-in for the XPopup library (not served on Maven Central): the life-cycle states of a popup.
package com.lxj.xpopup.enums;

public enum PopupStatus {
    Show, Showing, Dismiss, Dismissing
}

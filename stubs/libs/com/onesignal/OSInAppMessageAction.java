// Stand-in for OneSignal 3.x's OSInAppMessageAction (the served SDK can't work here): the action
// handed to an InAppMessageClickHandler, with the name of the clicked element.
package com.onesignal;

public class OSInAppMessageAction {

    public String clickName;
}

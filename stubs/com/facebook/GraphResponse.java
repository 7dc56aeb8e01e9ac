// Stand-in for the Facebook SDK's GraphResponse (sign-in stand-in; see login.LoginManager). The
// app only receives it beside the answered object.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}

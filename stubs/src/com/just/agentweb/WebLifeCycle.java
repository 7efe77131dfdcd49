// Stand-in for AgentWeb's WebLifeCycle (com.just.agentweb): forwards the Activity lifecycle to the WebView.
// Working replacement.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}

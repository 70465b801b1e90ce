/*
 * Keeps one process-wide stack of open activities. BaseActivity pushes each one in onCreate and
 * removes it in onDestroy. finishAllActivity pops and finishes them newest first until the stack
 * is empty.
 */
package com.lorsafen.wohaiwodong;

import android.app.Activity;

import java.util.Stack;

/**
 * The open activities, so that all of them can be closed at once.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            // pop removes the activity before finish, so its later removeActivity call finds
            // nothing to remove.
            activityStack.pop().finish();
        }
    }
}

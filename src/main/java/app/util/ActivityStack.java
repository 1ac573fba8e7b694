/*
 * Keeps an eagerly created singleton list of activities registered through addActivity and
 * finishes them by class or all at once. The list is a plain ArrayList with no locking.
 */
package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内打开的 Activity 列表：关闭其它界面、关闭某类界面或退出应用。
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // 已关闭的界面不再保留
        for (int i = activities.size() - 1; i >= 0; i--) {
            // isDestroyed needs API level 17 or later.
            if (activities.get(i).isFinishing() || activities.get(i).isDestroyed()) {
                activities.remove(i);
            }
        }
        activities.add(activity);
    }

    /**
     * 关闭除 cls 之外的所有界面
     */
    public void finishAllExcept(Class<?> cls) {
        // Iterates over a copy because entries are removed from activities inside the loop, which
        // would otherwise throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            // Compares exact classes, so subclasses of cls are finished too.
            if (activity.getClass() != cls) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * 关闭所有 cls 界面
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * 关闭所有界面并结束进程
     */
    public void exitApp() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
        // The process ends right after finish() is requested on each activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

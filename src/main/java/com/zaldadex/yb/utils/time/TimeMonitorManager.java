/*
 * Keeps one process-wide registry of timers keyed by int id. resetTimeMonitor restarts the clock
 * for an id, getTimeMonitor returns the existing timer or starts a new one, and recodingTimeTag
 * logs the milliseconds since that timer was created. The registry and each timer synchronize on
 * their own objects.
 */
package com.zaldadex.yb.utils.time;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 启动耗时统计：按 id 保存计时器
 */
public class TimeMonitorManager {

    private static TimeMonitorManager instance;
    private Map<Integer, TimeMonitor> monitors = new HashMap<Integer, TimeMonitor>();

    /**
     * Lazily creates the single instance; synchronized so two threads cannot each create one.
     */
    public static synchronized TimeMonitorManager getInstance() {
        if (instance == null) {
            instance = new TimeMonitorManager();
        }
        return instance;
    }

    /**
     * 重新开始计时
     */
    public synchronized void resetTimeMonitor(int id) {
        monitors.put(id, new TimeMonitor(id));
    }

    /**
     * 没有重置过的 id 从现在开始计时
     */
    public synchronized TimeMonitor getTimeMonitor(int id) {
        TimeMonitor monitor = monitors.get(id);
        if (monitor == null) {
            monitor = new TimeMonitor(id);
            monitors.put(id, monitor);
        }
        return monitor;
    }

    public static class TimeMonitor {
        private int id;
        private long startTime;
        private Map<String, Long> timeTags = new LinkedHashMap<String, Long>();

        public TimeMonitor(int id) {
            this.id = id;
            startTime = System.currentTimeMillis();
        }

        /**
         * 记录 tag 和距重置时的毫秒数
         */
        public synchronized void recodingTimeTag(String tag) {
            long time = System.currentTimeMillis() - startTime;
            // Tags keep insertion order; recording the same tag again overwrites its time but
            // keeps its first position.
            timeTags.put(tag, time);
            Log.d("TimeMonitor", "id=" + id + " " + tag + ": " + time + "ms");
        }
    }
}

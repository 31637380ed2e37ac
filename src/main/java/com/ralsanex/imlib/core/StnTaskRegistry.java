/*
 * Process-wide static maps keyed by a long id, holding Mars task profiles, signal detection
 * results, error messages and descriptions. LinkedHashMap keeps their entries in insertion order.
 */
package com.ralsanex.imlib.core;

import com.tencent.mars.sdt.SignalDetectResult;
import com.tencent.mars.stn.TaskProfile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络任务注册表
 */

public class StnTaskRegistry {
    /**
     * 任务详情
     */
    public static volatile Map<Long, TaskProfile> taskProfiles = new LinkedHashMap<>();

    /**
     * 网络探测结果
     */
    public static volatile Map<Long, SignalDetectResult> signalResults = new LinkedHashMap<>();

    public static volatile Map<Long, String> errorMessages = new LinkedHashMap<>();

    public static volatile Map<Long, String> taskDescriptions = new LinkedHashMap<>();

}

package com.ralsanex.imkit.input;

/**
 * 输入栏产生的结果类型，随 InputEventListener.onInputResult 回调。
 * 现有的输入栏没有产生这类结果的输入方式，所以还没有取值。
 */
public enum InputResult {
}

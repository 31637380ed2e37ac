package cn.com.dradafen.utils;

/**
 * 网页页面的单例（singleTop）形式：已在栈顶时新的网址在同一页面中打开
 */
public class WebviewSingleTopActivity extends WebViewActivity {
}

package cn.com.dradafen.utils;

/**
 * 点击图片列表中的视频时，由页面播放第 position 个视频
 */
public interface VideoPlayListener {

    void playVideoAt(int position);
}

package com.veltetro.video.trimer.callback;

// 裁剪事件的标记接口
public interface TrimEvent {
}

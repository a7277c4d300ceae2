package com.talvator.sideproject.image;

/**
 * 
 * 从照相机和相册 返回 之后回调接口
 *
 */
public interface PhotoCallback {
    /**
     * 从照相机和相册 返回 之后回调接口
     *
     * @param payload
     */
    void onResult(boolean payload);
}

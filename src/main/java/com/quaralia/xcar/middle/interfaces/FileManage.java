package com.quaralia.xcar.middle.interfaces;

import com.quaralia.xcar.middle.model.FileModel;

import java.util.List;

/**
 *
 * 文件管理
 *
 */
public interface FileManage {

    /**
     * 获取设备中的全部文件列表
     *
     * @return 文件列表
     */
    List<FileModel> getAllFile();

    /**
     * 是否支持分页获取文件列表
     *
     * @return true 支持 false 不支持
     */
    boolean isSupportPaging();

    /**
     * 分页获取设备中的全部文件列表
     *
     * @param pageSize 每页显示数
     * @param pageNum  获取的页码数
     * @return 文件列表
     */
    List<FileModel> getFilesPaging(int pageSize, int pageNum);

    /**
     * 下载单个文件
     *
     * @param fileModel 文件实例
     * @param filePath  本地存放路径
     */
    void downloadFile(FileModel fileModel, String filePath, FileDownCallBack downCallBack);

    /**
     * 是否取消全部下载
     *
     * @return 是否
     */
    boolean isCancelAllDownloadFile();

    /**
     * 取消全部下载
     */
    boolean cancelAllDownloadFile();

    /**
     * 删除设备上的某个文件
     */
    boolean deleteFile(FileModel fileModel);
}

/*
 * Lists, deletes and downloads recorded files on a camera whose address is the Wi-Fi gateway from
 * DHCP. Listing asks the camera's Config.cgi, through FileBrowser, for one page of the DCIM folder
 * and turns each FileNode into a remote FileModel whose url is the gateway host plus the node
 * name. deleteFile strips that host prefix back off to get the path it sends. downloadFile copies
 * a loaded file to a local path and reports through FileDownCallBack, while the cancel methods act
 * on the handles it records.
 */
package com.quaralia.xcar.impl;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

import com.quaralia.xcar.middle.interfaces.FileDownCallBack;
import com.quaralia.xcar.middle.model.FileModel;
import com.quaralia.xcar.middle.utils.FileUtils;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.middle.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import tw.com.pelnovan.IPCamViewer.CameraCommand;
import tw.com.pelnovan.IPCamViewer.FileBrowser.FileBrowser;
import tw.com.pelnovan.IPCamViewer.FileBrowser.Model.FileNode;
import tw.com.pelnovan.IPCamViewer.MainActivity;

public class FileManage implements com.quaralia.xcar.middle.interfaces.FileManage{

    private Activity mActivity;
    /**
     * Handle of the most recent remote load. It stays null until the first load starts and is
     * never reset, so it alone decides what isCancelAllDownloadFile reports.
     */
    private Callback.Cancelable mCancelable;
    /** Every load started since the last cancelAllDownloadFile, the last one too. */
    private final List<Callback.Cancelable> mCancelables = new ArrayList<>();

    /**
     * The activity is used only to reach the Wi-Fi system service.
     */
    public FileManage(Activity mActivity){
        this.mActivity = mActivity;
    }

    @Override
    public boolean isSupportPaging() {
        return true;
    }

    /**
     * 该接口系统不支持，默认会返回null
     * @return null
     */
    @Override
    public List<FileModel> getAllFile() {
        return null;
    }

    /**
     * 分页获取文件
     * @param pageSize 分页大小
     * @param pageNum 获取的页码数
     * @return 文件集合
     */
    @Override
    public List<FileModel> getFilesPaging(int pageSize, int pageNum) {
        LogUtils.d("pageSize is: " + pageSize + "  ; pageNum is: " + pageNum);
        WifiManager wifiManager = (WifiManager)mActivity.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // No DHCP info or a zero gateway means no camera address can be formed, so the page is
        // reported as null, the same result as an empty page or any failure below.
        if(dhcpInfo == null || dhcpInfo.gateway == 0) {
            return null;
        }
        String ip = MainActivity.intToIp(dhcpInfo.gateway);
        String path = "/cgi-bin/Config.cgi";
        try {
            String directory = "DCIM";
            FileBrowser fb = new FileBrowser(new URL("http://" + ip + path), pageSize);
            // The third argument is pageSize times pageNum, e.g. page 2 of size 10 passes 20; the
            // FileBrowser was also built with pageSize.
            fb.retrieveFileList(directory, FileNode.Format.all, pageSize * pageNum);
            List<FileNode> files = fb.getFileList();
            if (files == null || files.isEmpty()) {
                return null;
            } else {
                //转成统一文件类型
                List<FileModel> list = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    FileModel fm = new FileModel();
                    fm.isRemote = true;
                    fm.name = getFileName(files.get(i).mName);
                    fm.path = files.get(i).mName;
                    fm.url = "http://" + ip + files.get(i).mName;
                    // mov, avi and mp4 become VIDEO, jpeg becomes IMAGE, and every other format
                    // UNKNOWN.
                    if (FileNode.Format.mov == files.get(i).mFormat
                            || FileNode.Format.avi == files.get(i).mFormat
                            || FileNode.Format.mp4 == files.get(i).mFormat) {
                        fm.type = FileModel.Type.VIDEO;
                    } else if (FileNode.Format.jpeg == files.get(i).mFormat) {
                        fm.type = FileModel.Type.IMAGE;
                    } else {
                        fm.type = FileModel.Type.UNKNOWN;
                    }
                    list.add(fm);
                }
                return list;
            }
        }
        catch (Exception ignored){
            return null;
        }
    }

    /**
     * 删除对应文件
     * @param fm 文件
     * @return 是否删除成功
     */
    @Override
    public boolean deleteFile(FileModel fm) {
        WifiManager wifiManager = (WifiManager)mActivity.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if(dhcpInfo == null || dhcpInfo.gateway == 0)
            return false;
        String hostUrl = "http://"+MainActivity.intToIp(dhcpInfo.gateway);
        if (StringUtils.isEmpty(hostUrl)) {
            return false;
        }
        String path = fm.url.substring(hostUrl.length());
        LogUtils.d("delete file path is: " + path);
        URL  url = CameraCommand.commandSetdeletesinglefileUrl(path);
        if (null == url) {
            return false;
        }
        String  result = CameraCommand.sendRequest(url);
        // Any non-null reply other than that exact string counts as a successful delete.
        return (result != null && !result.equals("709\n?"));
    }

    @SuppressWarnings("WeakerAccess")
    class DownloadListener implements Callback.CacheCallback<File>, Callback.ProgressCallback<File>{

        @Override
        public boolean onCache(File file) {
            return false;
        }

        @Override
        public void onSuccess(File file) {

        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }
    }

    @SuppressWarnings("Convert2Lambda")
    @Override
    public void downloadFile(final FileModel fm, final String path, final FileDownCallBack fileDownCallBack) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setLoadingDrawableId(android.R.drawable.ic_popup_sync)
                .setFailureDrawableId(android.R.drawable.ic_dialog_alert)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        File cacheFile = new File(path);
        // A file already at the target path is reported at once by pointing the given model at it;
        // onStart, onProgress and onFinish are not called in this case.
        if (cacheFile.exists()) {
            fm.isRemote = false;
            fm.path = path;
            fileDownCallBack.onSucc(fm);
        }
        else{
            // The most recent load is kept apart, and every load is listed for cancelAllDownloadFile.
            mCancelable = x.image().loadFile(fm.url, imageOptions, new DownloadListener(){
                @Override
                public void onCancelled(Callback.CancelledException e) {
                    fileDownCallBack.onCancel();
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    fileDownCallBack.onFail(throwable.toString());
                }

                @Override
                public void onFinished() {
                    fileDownCallBack.onFinish();
                }

                @Override
                public boolean onCache(File file) {
                    return super.onCache(file);
                }

                @Override
                public void onSuccess(File file) {
                    // The loaded file is copied to the requested path, and a new model carrying
                    // only type, path and name is reported; a copy failure goes to onFail instead.
                    LogUtils.i("onSuccess getPath: " + file.getPath());
                    try {
                        final File destFile = new File(path);
                        FileUtils.copyFile(file, destFile);
                        FileModel downFile = new FileModel();
                        downFile.type = fm.type;
                        downFile.path = path;
                        downFile.name = getFileName(path);
                        fileDownCallBack.onSucc(downFile);
                    }catch (IOException e){
                        fileDownCallBack.onFail(e.toString());
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    fileDownCallBack.onProgress(total, current);
                }

                @Override
                public void onStarted() {
                    fileDownCallBack.onStart();
                }
            });
            mCancelables.add(mCancelable);
        }
    }

    private String getFileName(String filePath){
        // Keeps the text after the last separator, e.g. /DCIM/Movie/a.MOV gives a.MOV; a path with
        // no separator is returned whole.
        int separatorIndex = filePath.lastIndexOf(File.separator);
        return separatorIndex>=0? filePath.substring(separatorIndex+1):filePath;
    }

    @Override
    public boolean cancelAllDownloadFile() {
        // Cancels every load started, and reports whether the last one is now cancelled. This is
        // true when no load was ever started.
        if(mCancelable != null){
            for (Callback.Cancelable cancelable : mCancelables) {
                cancelable.cancel();
            }
            // Clearing the list keeps later calls from repeating these cancels; mCancelable stays
            // set, so isCancelAllDownloadFile still sees it.
            mCancelables.clear();
            mCancelable.cancel();
            return mCancelable.isCancelled();
        }
        return true;
    }

    @Override
    public boolean isCancelAllDownloadFile() {
        // Only the most recent load is checked; the result is true when none has started.
        return (mCancelable == null || mCancelable.isCancelled());
    }
}

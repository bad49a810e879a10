/*
 * Uploads one file by posting FileParams with method upload and the File object itself under the
 * file key, returning the request's Cancelable.
 */
package com.quaralia.xcar.control;

import com.quaralia.xcar.net.FileParams;
import com.quaralia.xcar.net.NetListener;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

public class FileControl {
    /**
     * 上传文件
     */
    public Callback.Cancelable uploadFile(File file, NetListener mNetListener) {
        FileParams params = new FileParams();
        params.addParameter("method", "upload");
        params.addParameter("file", file);

        return x.http().post(params, mNetListener);
    }
}

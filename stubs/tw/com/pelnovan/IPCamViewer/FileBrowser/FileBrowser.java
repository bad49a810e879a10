// Stand-in for the camera maker's tw.com.pelnovan.IPCamViewer.FileBrowser.FileBrowser: lists the camera's
// files a page at a time with the Config.cgi "dir" command.
package tw.com.pelnovan.IPCamViewer.FileBrowser;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import tw.com.pelnovan.IPCamViewer.CameraCommand;
import tw.com.pelnovan.IPCamViewer.FileBrowser.Model.FileNode;

public class FileBrowser {

	private final URL mConfigUrl;
	private final int mPageSize;
	private List<FileNode> mFileList;

	/** @param configUrl the camera's Config.cgi, @param pageSize files per page */
	public FileBrowser(URL configUrl, int pageSize) {
		mConfigUrl = configUrl;
		mPageSize = pageSize;
	}

	/**
	 * Asks for up to pageSize files of a folder, newest first, starting at index from.
	 * @return whether the camera answered; the files are then in getFileList()
	 */
	public boolean retrieveFileList(String directory, FileNode.Format format, int from) {
		mFileList = null;
		try {
			String reply = CameraCommand.sendRequest(new URL(mConfigUrl + "?action=dir&property=" + directory
					+ "&format=" + format + "&count=" + mPageSize + "&from=" + from));
			if (!CameraCommand.isSucc(reply))
				return false;
			List<FileNode> files = new ArrayList<>();
			String[] lines = reply.split("\n");
			// the status lines first, then one path a line
			for (int i = 2; i < lines.length; i++) {
				if (lines[i].startsWith("/"))
					files.add(new FileNode(lines[i].trim()));
			}
			mFileList = files;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The files of the last retrieveFileList, or null when it failed. */
	public List<FileNode> getFileList() {
		return mFileList;
	}
}

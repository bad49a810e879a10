// Stand-in for the camera maker's tw.com.pelnovan.IPCamViewer.FileBrowser.Model.FileNode: one file on the camera.
package tw.com.pelnovan.IPCamViewer.FileBrowser.Model;

public class FileNode {

	/** File kinds; {@code all} asks the camera for every kind. */
	public enum Format { all, jpeg, avi, mov, mp4, unknown }

	/** Path on the camera from its web root, e.g. /DCIM/20260101_120000.JPG. */
	public String mName;
	public Format mFormat;

	public FileNode(String name) {
		mName = name;
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		mFormat = ext.equals("jpg") || ext.equals("jpeg") ? Format.jpeg
				: ext.equals("avi") ? Format.avi : ext.equals("mov") ? Format.mov
				: ext.equals("mp4") ? Format.mp4 : Format.unknown;
	}
}

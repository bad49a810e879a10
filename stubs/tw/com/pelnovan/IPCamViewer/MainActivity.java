// Stand-in for the camera maker's tw.com.pelnovan.IPCamViewer.MainActivity: only its address helper.
package tw.com.pelnovan.IPCamViewer;

public class MainActivity {

	/** An IPv4 address as Android's DhcpInfo keeps it (first byte lowest), in dotted form. */
	public static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >>> 24) & 0xFF);
	}
}

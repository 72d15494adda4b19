// Replaces the app's missing core library: uploads a photo by FTP (commons-net) into notice/,
// repair/ or share/. Host, port, user and password come from the system properties ftp.host,
// ftp.port, ftp.user and ftp.password; this machine by default.
package com.sd.core.utils.me;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.FileInputStream;
import java.io.InputStream;

public class FTPUtils {

	public String uploadNoticeImage(String localPath, String name) {
		return upload("notice", localPath, name);
	}

	public String uploadRepairImage(String localPath, String name) {
		return upload("repair", localPath, name);
	}

	public String uploadShareImage(String localPath, String name) {
		return upload("share", localPath, name);
	}

	private String upload(String folder, String localPath, String name) {
		FTPClient ftp = new FTPClient();
		try (InputStream in = new FileInputStream(localPath)) {
			ftp.connect(System.getProperty("ftp.host", "127.0.0.1"),
					Integer.parseInt(System.getProperty("ftp.port", "2121")));
			if (!ftp.login(System.getProperty("ftp.user", "property"),
					System.getProperty("ftp.password", "property"))) {
				return "login failed";
			}
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.makeDirectory(folder);
			boolean stored = ftp.storeFile(folder + "/" + name, in);
			ftp.logout();
			return stored ? "upload success" : "upload failed: " + ftp.getReplyString();
		} catch (Exception e) {
			return "upload failed: " + e;
		} finally {
			try {
				ftp.disconnect();
			} catch (Exception ignored) {
			}
		}
	}
}

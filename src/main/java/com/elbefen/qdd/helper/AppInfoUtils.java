/*
 * Reads a package's signing certificates through PackageManager and turns the first one into a
 * lowercase hex SHA1 digest; AppHelper.appIsSign uses it to compare the app's own fingerprint.
 */
package com.elbefen.qdd.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppInfoUtils {
	public final static String SHA1 = "SHA1";

	public static String getSingInfo(Context context, String pkgName, String sigType) {
		Signature[] signatures = getSignatures(context, pkgName);
		if (signatures == null) return null;
		// Returns on the first signature, so only that certificate is hashed; any sigType other
		// than "SHA1" gives null.
		for (Signature s : signatures) {
			if (SHA1.equals(sigType)) {
				return  getSignatureString(s, SHA1);
			}
		}
		return null;
	}
	/**
	 * 获取sign 签名
	 */
	public static Signature[] getSignatures(Context context, String pkgName) {
		PackageInfo packageInfo = null;
		try {
			// A package that is not found is logged, and null is returned instead of throwing.
			packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) return null;
		return packageInfo.signatures;
	}

	public static String getSignatureString(Signature sig, String type) {
		byte[] hexBytes = sig.toByteArray();
		String fingerPrint = "error!";
		try {
			// If the algorithm is unknown, "error!" is returned in place of a fingerprint.
			MessageDigest digest = MessageDigest.getInstance(type);
			if (digest != null) {
				byte[] digestBytes = digest.digest(hexBytes);
				StringBuilder sb = new StringBuilder();
				for (byte digestByte : digestBytes) {
					// OR-ing 0x100 forces three hex digits and substring(1,3) keeps the last two,
					// so every byte becomes two lowercase digits with a leading zero, e.g. 0x0a
					// gives "10a" and then "0a".
					sb.append((Integer.toHexString((digestByte & 0xFF) | 0x100)).substring(1, 3));
				}
				fingerPrint = sb.toString();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return fingerPrint;
	}
}

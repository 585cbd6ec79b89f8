/*
 * Keeps a per-user, append-only binary cache of GPS track points in action.cache on external
 * storage. write appends one point as three length-prefixed UTF-8 strings: record time, latitude
 * and longitude. getAllPoint reads the records back in the same order until the stream ends. The
 * no-argument constructor truncates the file, the boolean one keeps it, and deleteFile empties it
 * later. Every public method is synchronized on the instance, so only calls through one shared
 * object are serialized.
 */
package cn.ixrevel.guanaijiajia.step;

import android.os.Environment;

import cn.ixrevel.guanaijiajia.step.entry.Point;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class FileCacheUtil {

	private File file;

	/**
	 * Starts a fresh session by removing any earlier file and creating an empty one; this is how
	 * SaveSportInfoUtil.clearCache wipes the track.
	 */
	public FileCacheUtil() {
		file = new File(getDir(), "action.cache");
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reopens the existing cache without clearing it; the argument value is never read, so false
	 * behaves the same as true.
	 */
	public FileCacheUtil(boolean needClear) {
		file = new File(getDir(), "action.cache");
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both cache classes resolve to the same folder, CareAdd/stepCache/<user id> under external
	 * storage, which is created on first use.
	 */
	private File getDir() {
		String member_id = "" + SpUtils.getUserInfo().getUserId();
		File dir = new File(Environment.getExternalStorageDirectory(), "/CareAdd/stepCache" + File.separator + member_id);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 追加写入一个轨迹点：记录时间、纬度、经度
	 */
	public synchronized void write(Point point) {

		try {
			FileOutputStream out = new FileOutputStream(file, true);
			writeString(out, point.getRecord_time());
			writeString(out, Double.toString(point.getLat()));
			writeString(out, Double.toString(point.getLon()));
			out.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void writeString(OutputStream out, String str) throws UnsupportedEncodingException, IOException {
		// Each string is stored as one length byte followed by its UTF-8 bytes, and ReadString
		// reads that many bytes back, so the writer and the reader must keep this layout in step.
		writeByte(out, str.length());
		out.write(str.getBytes("utf8"));
	}

	private void writeByte(OutputStream out, int b) throws IOException {
		out.write(b);
		return;
	}

	private String ReadString(InputStream in) throws IOException {
		// A -1 from read() at a length byte means end of file, and getAllPoint treats that as a
		// clean stop.
		int len = ReadByte(in);
		if (len == -1) {
			return null;
		}
		byte[] data = new byte[len];
		in.read(data);
		return new String(data, "utf8");
	}

	private int ReadByte(InputStream in) throws IOException {
		return in.read();
	}

	/**
	 * Points come back in the order they were written, which is the track order of the session.
	 */
	public synchronized ArrayList<Point> getAllPoint() {

		ArrayList<Point> pointLst = new ArrayList<>();
		try (FileInputStream in = new FileInputStream(file)) {
			while (true) {
				String record_time = ReadString(in);
				if (record_time == null) {
					break;
				}
				Point point = new Point();
				point.setRecord_time(record_time);
				point.setLat(Double.valueOf(ReadString(in)));
				point.setLon(Double.valueOf(ReadString(in)));
				pointLst.add(point);
			}
		} catch (IOException | NullPointerException | NumberFormatException e) {
			// a record cut short by an interrupted write ends the list with the whole records before it
		}
		return pointLst;
	}

	// 清空缓存文件
	public synchronized void deleteFile() {
		// Empties the cache by deleting and recreating the file at the same path, so later writes
		// through this object still work.
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

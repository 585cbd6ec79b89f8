/*
 * Keeps a per-user, append-only binary cache of step records in action_step.cache, in the same
 * folder as the track file. write appends one record as four length-prefixed UTF-8 strings: action
 * id, record number, record time and step count. It reports whether the write succeeded.
 * getAllStep rebuilds ActionStep objects in that order until the stream ends. The no-argument
 * constructor truncates the file, the boolean one keeps it, and deleteFile empties it later.
 */
package cn.ixrevel.guanaijiajia.step;

import android.os.Environment;

import cn.ixrevel.guanaijiajia.step.entry.ActionStep;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class StepFileCacheUtil {

	private File file;

	/**
	 * Used by clearCache so that each session starts with an empty step file.
	 */
	public StepFileCacheUtil() {
		file = new File(getDir(), "action_step.cache");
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
	 * Keeps existing records; the argument value is never read.
	 */
	public StepFileCacheUtil(boolean needClear) {
		file = new File(getDir(), "action_step.cache");
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private File getDir() {
		String member_id = "" + SpUtils.getUserInfo().getUserId();
		File dir = new File(Environment.getExternalStorageDirectory(), "/CareAdd/stepCache" + File.separator + member_id);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Returns true once the record is written and the stream closed, and false when opening or
	 * writing the file throws.
	 */
	public synchronized boolean write(ActionStep actionStep) {

		try {
			FileOutputStream out = new FileOutputStream(file, true);
			writeString(out, actionStep.getAction_id());
			writeString(out, Integer.toString(actionStep.getRecord_no()));
			writeString(out, actionStep.getRecord_time());
			writeString(out, Integer.toString(actionStep.getStep()));
			out.close();
			return true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void writeString(OutputStream out, String str) throws UnsupportedEncodingException, IOException {
		// Layout shared with ReadString: one length byte, then the UTF-8 bytes.
		writeByte(out, str.length());
		out.write(str.getBytes("utf8"));
	}

	private void writeByte(OutputStream out, int b) throws IOException {
		out.write(b);
		return;
	}

	private String ReadString(InputStream in) throws IOException {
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
	 * Records come back in write order; a length byte of -1 at the start of a record ends the
	 * list.
	 */
	public synchronized ArrayList<ActionStep> getAllStep() {

		ArrayList<ActionStep> stepLst = new ArrayList<>();
		try (FileInputStream in = new FileInputStream(file)) {
			while (true) {
				String action_id = ReadString(in);
				if (action_id == null) {
					break;
				}
				ActionStep actionStep = new ActionStep();
				actionStep.setAction_id(action_id);
				actionStep.setRecord_no(Integer.valueOf(ReadString(in)));
				actionStep.setRecord_time(ReadString(in));
				actionStep.setStep(Integer.valueOf(ReadString(in)));
				stepLst.add(actionStep);
			}
		} catch (IOException | NumberFormatException e) {
			// a record cut short by an interrupted write ends the list with the whole records before it
		}
		return stepLst;
	}

	/**
	 * Empties the cache by deleting and recreating the file at the same path, so later writes
	 * through this object still work.
	 */
	public synchronized void deleteFile() {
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

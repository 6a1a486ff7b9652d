package me.MelviFen.ComPassionate;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Saves and loads an object by Java serialization, as ComPassionate does with the users map and
 * PlayerData.bin.
 */
public class SLAPI {

	public static void save(Object obj, String path) throws Exception {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
		out.writeObject(obj);
		out.flush();
		out.close();
	}

	// An empty or missing file throws, which ComPassionate catches.
	public static Object load(String path) throws Exception {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
		Object result = in.readObject();
		in.close();
		return result;
	}
}

/*
 * Loads a YAML configuration file from a given directory into a FileConfiguration, returning null
 * whenever nothing was loaded. If the file is missing and asResource is set, the same-named
 * resource bundled with the plugin is first copied there through the private copy helper.
 */
package me.MelviFen.ComPassionate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FileHandler
{
	private ComPassionate plugin;

	public FileHandler(JavaPlugin plugin)
	{
		// The cast throws ClassCastException unless the plugin passed in is a ComPassionate
		// instance.
		this.plugin = (ComPassionate) plugin;
	}

	public FileConfiguration loadConfig(File f, String fileName, boolean asResource)
	{
		File configFile = new File(f, fileName);
		FileConfiguration config = new YamlConfiguration();
		boolean onStart = configFile.exists();

		try
		{
			if (!onStart && asResource)
			{
				configFile.getParentFile().mkdirs();
				copy(plugin.getResource(fileName), configFile);
				// Null is returned even after a successful copy, so only a later call loads the
				// new file.
				return null;
			}

			else if (!onStart)
			{
				System.out.println("[ComPassionate] Error loading file " + fileName + ". Does not exist in directory.");
				return null;
			}

			config.load(configFile);
		}

		catch (Exception e)
		{
			System.out.println("[ComPassionate] Error loading " + fileName + " from plugin directory.");
			return null;
		}

		return config;
	}

	private void copy(InputStream in, File file)
	{
		try
		{
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			// The loop stops when read returns -1 at end of stream.
			while ((len = in.read(buf)) > 0)
			{
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}

/*
 * A font record: a local id, a server font_id, name, picture, description, download state and url.
 * The static helpers work on the storage tree under StoragePaths. One reads the character ids from
 * a font's standard folder. Two clear written characters, together with their FontPreferences
 * values. The rest build the zip, background and unzipped-root paths. The background and root
 * paths sit under StoragePaths.fontDir, the same root the character listing uses when game is
 * false.
 */
package com.prinerex.bean;

import com.prinerex.function.writing.model.CopyData;
import com.prinerex.old.dao.FontCharacterInfo;

import app.font.util.AppLog;
import app.font.util.StoragePaths;
import app.font.util.FontPreferences;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class FontInfo {

	public final static int UN_DOWNLOAD = 0;
	public final static int DOWNLOADED = 1;
	public final static int FONT_ID_DEFAULT=1;
	public final static String STATE_OK = "1";
	public final static String STATE_DELETED = "2";
	public final static String STATE_REPORT_DELETE = "3";
	public final static String STATE_DELETE_BYUSER = "4";
	/**
	 * id
	 */
	public long id;
	/**
	 * 字体id，服务器使用。
	 */
	public int font_id;
	/**
	 * font name.
	 */
	public String font_name;
	/**
	 * font 缩略图url.
	 */
	public String font_pic_url;
	/**
	 * 详情url
	 */
	public String font_description;

	public int download_state;
	
	/**
	 * 下载url.
	 */
	public String download_url;
	
	public FontInfo(long id, int font_id, String font_name,
			String font_pic_url, String font_description, int download_state,
			String download_url) {
		super();
		this.id = id;
		this.font_id = font_id;
		this.font_name = font_name;
		this.font_pic_url = font_pic_url;
		this.font_description = font_description;
		this.download_state = download_state;
		this.download_url = download_url;
	}

	public FontInfo() {
	 
	}
	 public static ArrayList<Integer> getFontCharactersId(String fontDir, boolean game) {
			// Chooses the game tasks root when game is true, otherwise the font root, then appends
			// fontDir and "/standard".
			String copyDir = (game ? (StoragePaths.gameTasksDir) : StoragePaths.fontDir)
					+ fontDir + "/" + "standard" ;
			File file = new File(copyDir);
			ArrayList<Integer> keys = null;
			// A missing or empty folder makes the method return null rather than an empty list.
			// Ids follow listFiles order, which is not sorted.
			if (file.exists()) {
				File[] cur = file.listFiles();
				if (cur != null && cur.length > 0) {
					keys = new ArrayList<Integer>();
					for (int f_i = 0; f_i < cur.length; f_i++) {
						try {
							// Each file name minus ".png" is parsed and reduced by one, so "5.png"
							// gives id 4. A name that isn't an integer is skipped by the catch.
							keys.add(Integer.parseInt(cur[f_i].getName().replace(
									".png", "")) - 1);
							AppLog.error("", "character id = "+ (Integer.parseInt(cur[f_i].getName().replace(
									".png", "")) - 1));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					AppLog.verbose("", "all count =" +keys.size());
					
				}
			}
			return keys;
		}
	public static void clearWritenCharacters(String fontDir,int areaindex,CopyData copydata)
	{
		//重置测试
		if(copydata==null) FontPreferences.getInstance().setUserValue(fontDir, 0);
		// With no CopyData, the user value is reset to 0 first. Every indexed value from 0 through
		// areaindex inclusive is then set to -1; for example, areaindex 2 resets indexes 0, 1 and
		// 2. With CopyData, only the files are removed.
		if(copydata==null)
		{
			for(int i=0;i<=areaindex;i++)
			{
				FontPreferences.getInstance().setUserIndexedValue(fontDir, i, -1);
			}
		}
		// The written-characters folder from getWritenDir is deleted in every case.
		FileUtils.deleteFile(new File(FontCharacterInfo.getWritenDir(fontDir,false)), true);
		//重置测试
	}
	
	//清除书写过的字
	 
	/**
	 * 清除指定fontDir中 book 书写的第index个字符。
	 * 
	 * @param fontDir
	 * @param index
	 * @param book
	 * @param reset
	 */
	public static void clearWritenOneChar(String fontDir, int index,
			int book, boolean reset) {
		// Only when reset is true is the indexed value at index set to -1. The image files are
		// then looked up by book, not by index.
		if (reset)
			FontPreferences.getInstance().setUserIndexedValue(fontDir,
					index, -1);
		// The small image and the full image are each deleted only if present.
		File file = new File(FontCharacterInfo.getWritenSmallImage(fontDir, book));
		if (file.exists())
			file.delete();
		file = new File(FontCharacterInfo.getWritenImage(fontDir, book));
		if (file.exists())
			file.delete();
	}
	
	public static String getZipFileDir(int id, String download_url)
	{
	
		// The zip name is the hash of download_url, so one url always maps to the same temp file.
		// download_url must be non-null, and a negative hash gives a name starting with a minus
		// sign.
		return StoragePaths.rootDir + "fonttemp_zip/" + download_url.hashCode() + ".zip";
	}
	
	public static String getPathBg(int downloadFontId)
	{
		// For font id 7 this gives fontDir + "7/compose/bg.jpg".
		return StoragePaths.fontDir + downloadFontId + "/"+"compose"+"/bg.jpg";
	}
	public static String getUnZipedToFileRootDir(String fintPathId)
	{
		// Returns the same root that getFontCharactersId builds when game is false, without the
		// "/standard" subfolder.
		return StoragePaths.fontDir + fintPathId;
	}
}

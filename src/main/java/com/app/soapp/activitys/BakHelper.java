/*
 * Saves three SQLite tables (clock, user and oxy records) as separate XML text files on external
 * storage, and loads them back by inserting every parsed record into the database. Each backup
 * method turns one table into XML with a StringBuilder, writes it through IOUtil under a
 * timestamped name and stores the returned path in ShareInfoManager. backupData runs all three and
 * then writes a small index document, data_bak.txt, that lists the three paths. On restore,
 * getBakFiles parses that index into a BakFiles holder. Each restore method uses the path saved in
 * ShareInfoManager first and falls back to the holder's path only when the saved one is null or
 * empty. Every step first checks for external storage and reports problems in an info dialog
 * titled with the app name.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.IOUtil;
import com.brivitec.common.StringUtil;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Every member is static and the class keeps no fields, so backup and restore share state only
 * through the files on disk and the paths kept by ShareInfoManager.
 */
public class BakHelper {

	/**
	 * Runs the three table restores and shows one dialog for their combined result. Without
	 * external storage nothing is read, and a separate no-storage dialog is shown instead.
	 */
	public static void restoreData(Context context) {
		if (IOUtil.isSdExists()) {
			boolean flag = false;
			// getBakFiles always returns a new holder, even when the index file is missing or
			// cannot be parsed, so the null test below does not fail here. Paths it could not read
			// are simply not filled in.
			BakFiles files = getBakFiles(context);
			// Because & binds tighter than &&, this reads as files != null && (clock & user &
			// oxy). The non-short-circuit & makes all three restores run even after one returns
			// false, and flag is true only if every one returns true. For example, clock true,
			// user false and oxy true still inserts the clock and oxy records, but the failure
			// dialog is shown.
			flag = files != null && restoreClockData(context, files)
					& restoreUserData(context, files) & restoreOxyData(context, files);

			// Success here means each of the three files was found, was non-empty and parsed
			// without an exception. It does not mean any record was inserted: a backup of an empty
			// table still counts.
			if (flag) {
				HaloToast.showInfoDialog(
						context,
						context.getResources().getString(R.string.app_name),
						"数据恢复成功", null);
			} else {
				// Reached when any one restore returned false, including the case where the other
				// tables were already inserted.
				HaloToast.showInfoDialog(
						context,
						context.getResources().getString(R.string.app_name),
						"你还没有备份过数据或者数据已经被破坏,无法恢复", null);
			}

		} else {
			// No external storage, so no file is opened and the database is left untouched.
			HaloToast.showInfoDialog(context, context.getResources().getString(
					R.string.app_name), " 没有安装sd卡,无法恢复", null);
		}
	}

	/**
	 * TextUtils.htmlEncode replaces &, <, >, and both quote characters with entities, so free text
	 * cannot break the hand-built XML. The parser turns the entities back into the original
	 * characters on restore, so no decoding step is needed there. A null value is returned as
	 * null.
	 */
	private static String escape(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Reads the index written by backupData and copies the text of its clockbak, userbak and
	 * oxybak elements into a new BakFiles. A missing file, a null read, empty content or a parse
	 * error leaves the holder with whatever fields were filled before the failure. Callers must
	 * therefore treat each field as possibly unset.
	 */
	public static BakFiles getBakFiles(Context context) {
		BakFiles bak = new BakFiles();
		// The index path is the external storage root, then IOUtil.app, then data_bak.txt;
		// backupData builds the same string before it removes an old index.
		String fname = Environment.getExternalStorageDirectory().getPath();
		fname += "/" + IOUtil.app + "/data_bak.txt";
		if (IOUtil.isExists(fname)) {
			byte[] s = IOUtil.read(fname);
			if (s != null) {
				// new String(bytes) decodes with the platform default charset, which is UTF-8 on
				// Android, matching the getBytes() call used when the file was written.
				String tmp = new String(s);
				try {
					// An empty file is skipped before parsing, since an empty document cannot be
					// parsed.
					if (!tmp.equals("")) {
						StringReader s1 = new StringReader(tmp);
						InputSource is1 = new InputSource(s1);
						DocumentBuilderFactory factory = DocumentBuilderFactory
								.newInstance();
						DocumentBuilder builder = factory
								.newDocumentBuilder();
						Document doc = builder.parse(is1);
						Element root = doc.getDocumentElement();
						NodeList items = null;
						// Only direct children of the root are checked, so the three path elements
						// must sit directly under the root element, as backupData writes them.
						if (root != null)
							items = root.getChildNodes();

						if (items != null && items.getLength() > 0) {
							int len = items.getLength();
							// The child list also holds any whitespace text nodes, named #text.
							// Their names match none of the tags, so they are passed over.
							for (int i = 0; i < len; i++) {
								Node tn = items.item(i);
								if (tn != null) {
									// Names are lowercased before comparing, so ClockBak or
									// CLOCKBAK also match, and if an element appears twice the
									// later one wins. The user path goes into mBlogFile, the field
									// restoreUserData falls back to.
									if (tn.getNodeName().toLowerCase()
											.equals("clockbak"))
										bak.mCLockFile = tn.getTextContent();

									else if (tn.getNodeName()
											.toLowerCase()
											.equals("userbak"))
										bak.mBlogFile = tn.getTextContent();

									else if (tn.getNodeName()
											.toLowerCase().equals("oxybak"))
										bak.mOxyFile = tn.getTextContent();

								}
							}

						}

					}
				} catch (IOException e) {
					// Each exception is only logged under LoadXml; the method still returns the
					// holder with any fields set before the failure.
					Log.e("LoadXml", e.getMessage());
				} catch (SAXException e) {
					Log.e("LoadXml", e.getMessage());
				} catch (ParserConfigurationException e) {
					Log.e("LoadXml", e.getMessage());
				} catch (Exception e) {
					Log.e("LoadXml", e.getMessage());
				}
			}
		}

		return bak;
	}

	/**
	 * Runs the three table backups in a fixed order (clock, user, oxy), builds an index whose
	 * elements hold the returned paths, removes any old index and shows the paths to the user.
	 * Each table backup repeats the storage check and returns an empty string when it fails, in
	 * which case an empty element is written for that table.
	 */
	public static void backupData(Context context) {
		if (IOUtil.isSdExists()) {
			StringBuilder builder = new StringBuilder();
			String num = backupClcokData(context);
			// bakInfos collects the same three paths separated by CRLF, so the dialog shows one
			// path per line.
			String bakInfos = num;
			builder.append("<data>");
			// The path is inserted as it is, and getBakFiles reads it back with getTextContent.
			builder.append("<clockbak>" + num + "</clockbak>");

			num = backupUserData(context);
			bakInfos += "\r\n" + num;
			builder.append("<userbak>" + num + "</userbak>");

			num = backupOxyData(context);
			bakInfos += "\r\n" + num;
			builder.append("<oxybak>" + num + "</oxybak>");
			builder.append("</data>");
			String fname = Environment.getExternalStorageDirectory().getPath();
			fname += "/" + IOUtil.app + "/data_bak.txt";
			// An index already at the path that getBakFiles reads is deleted first, so an old
			// index is not left there.
			if (IOUtil.isExists(fname)) {
				IOUtil.deleteFile(fname);
			}
			// IOUtil.write is given only the bare file name. Unlike the table files, the index has
			// no XML declaration; the parser accepts a document without one.
			IOUtil.write("data_bak.txt", builder.toString().getBytes());

			// The dialog lists the paths returned by the three table backups, joined as built in
			// bakInfos.
			HaloToast.showInfoDialog(context, context.getResources()
					.getString(R.string.app_name), "数据备份地址:\r\n" + bakInfos,
					null);
		} else {
			HaloToast.showInfoDialog(context, context.getResources().getString(
					R.string.app_name), " 没有安装sd卡,无法导出", null);
		}
	}

	/**
	 * Writes every row from UserInfoManager.getAll into one XML document, saved under
	 * user_data_bak_ plus the current time in milliseconds plus .txt. The returned path is stored
	 * in ShareInfoManager so restoreUserData can find it later. Returns that path, or an empty
	 * string when there is no external storage.
	 */
	public static String backupUserData(Context context) {
		if (IOUtil.isSdExists()) {
			SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(context);
			StringBuilder builder = new StringBuilder();
			builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			builder.append("<data>");
			ArrayList<UserInfoModel> list = UserInfoManager.getAll(db);
			// With no rows the blog element is left out, so the file holds just the declaration
			// and an empty data root. restoreUserData still parses this and returns true with
			// nothing inserted.
			if (list != null && list.size() > 0) {
				builder.append("<blog>");
				for (int i = 0; i < list.size(); i++) {
					// Each record is one body element. Its child tag names must match the names
					// checked in restoreUserData; a tag renamed here would be ignored on restore,
					// and that field would keep the value a new UserInfoModel starts with.
					builder.append("<body>");
					builder.append("<mId>" + list.get(i).mId + "</mId>");
					builder.append("<mDate>" + list.get(i).mDate + "</mDate>");
					builder.append("<mGroupID>" + list.get(i).mGroupID
							+ "</mGroupID>");
					builder.append("<mState>" + list.get(i).mState + "</mState>");
					// Free-text fields go through escape, while the fields that restore parses as
					// numbers are appended as they are.
					builder.append("<mUserName>" + escape(list.get(i).mUserName)
							+ "</mUserName>");
					builder.append("<mUserCode>" + escape(list.get(i).mUserCode)
							+ "</mUserCode>");
					builder.append("<mRemark>" + escape(list.get(i).mRemark)
							+ "</mRemark>");
					builder.append("<mUserSex>" + list.get(i).mUserSex
							+ "</mUserSex>");
					builder.append("<mUserAge>" + list.get(i).mUserAge
							+ "</mUserAge>");
					builder.append("<mUserKg>" + list.get(i).mUserKg
							+ "</mUserKg>");
					builder.append("<mUserHigh>" + list.get(i).mUserHigh
							+ "</mUserHigh>");
					builder.append("<mCreateUserID>" + list.get(i).mCreateUserID
							+ "</mCreateUserID>");
					builder.append("<mUserAddr>" + escape(list.get(i).mUserAddr)
							+ "</mUserAddr>");

					builder.append("<mUserPhone>" + escape(list.get(i).mUserPhone)
							+ "</mUserPhone>");
					builder.append("<mUserEmail>" + escape(list.get(i).mUserEmail)
							+ "</mUserEmail>");
					builder.append("<mUserOffece>" + escape(list.get(i).mUserOffece)
							+ "</mUserOffece>");
					builder.append("<mUsereducation>"
							+ list.get(i).mUsereducation + "</mUsereducation>");
					builder.append("<mUserhistory>" + escape(list.get(i).mUserhistory)
							+ "</mUserhistory>");
					builder.append("<mUsersituation>"
							+ escape(list.get(i).mUsersituation) + "</mUsersituation>");
					builder.append("<mUsersituation>"
							+ escape(list.get(i).mUsersituation) + "</mUsersituation>");

					builder.append("</body>");
				}
				builder.append("</blog>");
			}
			builder.append("</data>");
			// The millisecond timestamp gives each backup its own file, e.g. a clock reading of
			// 123 gives user_data_bak_123.txt. Older backup files are not removed here.
			String fname = IOUtil.write(
					"user_data_bak_" + System.currentTimeMillis() + ".txt",
					builder.toString().getBytes());
			// Saving the returned path is what lets restoreUserData work without the index file.
			ShareInfoManager.setBakUserFile(context, fname);
			return fname;
		} else {
			// No storage: nothing is written, the stored path is left unchanged and an empty
			// string is returned.
			HaloToast.showInfoDialog(context, context.getResources().getString(
					R.string.app_name), " 没有安装sd卡,无法导出", null);
		}
		return "";
	}

	/**
	 * Reads one user backup and inserts each body element as a new row through
	 * UserInfoManager.insert. Returns true once a non-empty file parses without an exception.
	 * Returns false when there is no storage, no usable path, a missing or unreadable file, empty
	 * content, or any exception.
	 */
	public static boolean restoreUserData(Context context, BakFiles files) {
		if (IOUtil.isSdExists()) {
			SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(context);
			// The path saved by the latest backupUserData comes first; the holder's mBlogFile is
			// used only when no path is saved, and a null holder leaves fname as it is.
			String fname = ShareInfoManager.getBakUserFile(context);
			if (fname == null || fname.equals("")) {
				if (files != null) {
					fname = files.mBlogFile;
				}
			}
			// A null path or a path that does not exist skips the read and leads to return false.
			if (fname != null && IOUtil.isExists(fname)) {
				byte[] s = IOUtil.read(fname);
				if (s != null) {
					String tmp = new String(s);
					try {
						// Empty content skips parsing and also returns false, unlike an empty data
						// root, which returns true.
						if (!tmp.equals("")) {
							StringReader s1 = new StringReader(tmp);
							InputSource is1 = new InputSource(s1);
							DocumentBuilderFactory factory = DocumentBuilderFactory
									.newInstance();
							DocumentBuilder builder = factory
									.newDocumentBuilder();
							// Parsing from a StringReader means the encoding named in the file's
							// declaration does not change decoding; the characters come from the
							// String built above.
							Document doc = builder.parse(is1);
							Element root = doc.getDocumentElement();
							NodeList items = null;
							if (root != null)
								items = root.getChildNodes();
							if (items != null && items.getLength() > 0) {
								int len = items.getLength();
								for (int i = 0; i < len; i++) {
									Node tn = items.item(i);
									// Only blog elements directly under the root are read; other
									// children, including whitespace text nodes, are skipped.
									if (tn != null
											&& tn.getNodeName()
													.toLowerCase()
													.equals("blog")) {
										NodeList nitems = tn
												.getChildNodes();
										if (nitems != null
												&& nitems.getLength() > 0) {
											int nlen = nitems.getLength();
											for (int i1 = 0; i1 < nlen; i1++) {
												Node ntn = nitems.item(i1);
												// Each body under blog becomes one model; a body
												// with no child nodes is skipped and nothing is
												// inserted for it.
												if (ntn != null
														&& ntn.getNodeName()
																.toLowerCase()
																.equals("body")) {
													NodeList n1items = ntn
															.getChildNodes();
													if (n1items != null
															&& n1items
																	.getLength() > 0) {
														// A fresh model for each body means fields missing
														// from the XML keep the values a new UserInfoModel
														// starts with.
														UserInfoModel model = new UserInfoModel();
														for (int n1 = 0; n1 < n1items
																.getLength(); n1++) {
															Node n1tn = n1items
																	.item(n1);
															// Tag names are compared in lower case, so mUserName
															// and musername both match, while unknown tags and
															// whitespace nodes fall through every branch.
															// Numeric fields go through StringUtil.StringToInt
															// with 0 as the second argument.
															if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mId"
																			.toLowerCase()))
																model.mId = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mUserName"
																			.toLowerCase()))
																model.mUserName = n1tn
																		.getTextContent();

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mUserSex"
																			.toLowerCase()))
																model.mUserSex = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mUserAge"
																			.toLowerCase()))
																model.mUserAge = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mUserKg"
																			.toLowerCase()))
																model.mUserKg = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mUserHigh"
																			.toLowerCase()))
																model.mUserHigh = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mDate"
																			.toLowerCase()))
																model.mDate = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn.getNodeName().toLowerCase().equals("mGroupID".toLowerCase()))
																model.mGroupID = StringUtil.StringToInt(n1tn.getTextContent(), 0);

															else if (n1tn.getNodeName().toLowerCase().equals("mState".toLowerCase()))
																model.mState = StringUtil.StringToInt(n1tn.getTextContent(), 0);

															else if (n1tn.getNodeName().toLowerCase().equals("mUserCode".toLowerCase()))
																model.mUserCode = n1tn.getTextContent();

															else if (n1tn.getNodeName().toLowerCase().equals("mRemark".toLowerCase()))
																model.mRemark = n1tn.getTextContent();

															else if (n1tn.getNodeName().toLowerCase().equals("mCreateUserID".toLowerCase()))
																model.mCreateUserID = StringUtil.StringToInt(n1tn.getTextContent(), 0);

															else if (n1tn.getNodeName().toLowerCase().equals("mUserAddr".toLowerCase()))
																model.mUserAddr = n1tn.getTextContent();

															else if (n1tn.getNodeName().toLowerCase().equals("mUserPhone".toLowerCase()))
																model.mUserPhone = n1tn.getTextContent();

															else if (n1tn.getNodeName().toLowerCase().equals("mUserEmail".toLowerCase()))
																model.mUserEmail = n1tn.getTextContent();

															else if (n1tn.getNodeName().toLowerCase().equals("mUserOffece".toLowerCase()))
																model.mUserOffece = n1tn.getTextContent();

															else if (n1tn.getNodeName().toLowerCase().equals("mUsereducation".toLowerCase()))
																model.mUsereducation = StringUtil.StringToInt(n1tn.getTextContent(), 0);

															else if (n1tn.getNodeName().toLowerCase().equals("mUserhistory".toLowerCase()))
																model.mUserhistory = n1tn.getTextContent();

															else if (n1tn.getNodeName().toLowerCase().equals("mUsersituation".toLowerCase()))
																model.mUsersituation = n1tn.getTextContent();
														}
														// Each record is inserted as soon as its body is
														// parsed, and this method opens no transaction. An
														// exception in a later body therefore leaves the
														// earlier inserts in place while the method returns
														// false. Existing rows are neither cleared nor
														// checked here before inserting.
														UserInfoManager
																.insert(model,
																		db);
													}
												}
											}
										}
									}
								}

							}
							// Returns true after the loops even if no blog or body element was
							// found.
							return true;
						}
					} catch (IOException e) {
						// Every exception, including the catch-all, is logged under LoadXml;
						// control then drops to the final return false.
						Log.e("LoadXml", e.getMessage());
					} catch (SAXException e) {
						Log.e("LoadXml", e.getMessage());
					} catch (ParserConfigurationException e) {
						Log.e("LoadXml", e.getMessage());
					} catch (Exception e) {
						Log.e("LoadXml", e.getMessage());
					}
				}
			}
		} else {
			// No storage: nothing is read or inserted and false is returned, so restoreData also
			// reports failure.
			HaloToast.showInfoDialog(context, context.getResources().getString(
					R.string.app_name), " 没有安装sd卡,无法恢复", null);
		}
		return false;
	}

	/**
	 * Works the same way as backupUserData, but for ClockInfoManager rows, with short lowercase
	 * tag names, the clock_data_bak_ prefix and setBakClockFile.
	 */
	public static String backupClcokData(Context context) {
		if (IOUtil.isSdExists()) {
			SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(context);
			StringBuilder builder = new StringBuilder();
			builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			builder.append("<data>");
			ArrayList<ClockInfoModel> list = ClockInfoManager.getAll(db);
			// With no rows the clock element is left out; restoreClockData then inserts nothing
			// and still returns true.
			if (list != null && list.size() > 0) {
				builder.append("<clock>");
				for (int i = 0; i < list.size(); i++) {
					builder.append("<body>");

					// These tag names are the ones restoreClockData checks. On restore, name is
					// also accepted in place of title.
					builder.append("<id>" + list.get(i).MId + "</id>");
					builder.append("<title>" + escape(list.get(i).MTitle) + "</title>");
					builder.append("<class>" + list.get(i).MClass + "</class>");

					builder.append("<year>" + list.get(i).MYear + "</year>");
					builder.append("<month>" + list.get(i).MMonth + "</month>");
					builder.append("<day>" + list.get(i).MDay + "</day>");
					builder.append("<hour>" + list.get(i).MHour + "</hour>");
					builder.append("<minite>" + list.get(i).MMinite + "</minite>");
					builder.append("<second>" + list.get(i).MSecond
							+ "</second>");
					builder.append("<interver>" + list.get(i).MInterver
							+ "</interver>");

					// Only title and des go through escape; the other values are appended as they
					// are.
					builder.append("<des>" + escape(list.get(i).MDes) + "</des>");

					builder.append("<wkday>" + list.get(i).MWKDay + "</wkday>");

					builder.append("<type>" + list.get(i).MType + "</type>");
					builder.append("<shock>" + list.get(i).MShock + "</shock>");
					builder.append("<status>" + list.get(i).MStatus
							+ "</status>");
					builder.append("<timecount>" + list.get(i).MTimeCount
							+ "</timecount>");
					builder.append("</body>");
				}
				builder.append("</clock>");
			}
			builder.append("</data>");
			// Each call creates a new file named after the current millisecond count; the previous
			// clock backup is left on disk.
			String fname = IOUtil.write(
					"clock_data_bak_" + System.currentTimeMillis() + ".txt",
					builder.toString().getBytes());
			// This saved path is checked first by restoreClockData, before the index holder's
			// mCLockFile.
			ShareInfoManager.setBakClockFile(context, fname);
			return fname;
		} else {
			HaloToast.showInfoDialog(context, context.getResources().getString(
					R.string.app_name), " 没有安装sd卡,无法导出", null);
		}
		return "";
	}

	/**
	 * Follows the same steps as restoreUserData, but reads clock elements under the root and
	 * inserts each body through ClockInfoManager.insert, with the same true and false outcomes.
	 */
	public static boolean restoreClockData(Context context, BakFiles files) {
		if (IOUtil.isSdExists()) {
			SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(context);
			// Uses the saved clock path, and the holder's mCLockFile only when the saved one is
			// null or empty.
			String fname = ShareInfoManager.getBakClockFile(context);
			if (fname == null || fname.equals("")) {
				if (files != null) {
					fname = files.mCLockFile;
				}
			}
			// A missing file leads to return false, which makes restoreData report failure even if
			// the other tables restore.
			if (fname != null && IOUtil.isExists(fname)) {
				byte[] s = IOUtil.read(fname);
				if (s != null) {
					String tmp = new String(s);
					try {
						if (!tmp.equals("")) {
							StringReader s1 = new StringReader(tmp);
							InputSource is1 = new InputSource(s1);
							DocumentBuilderFactory factory = DocumentBuilderFactory
									.newInstance();
							DocumentBuilder builder = factory
									.newDocumentBuilder();
							Document doc = builder.parse(is1);
							Element root = doc.getDocumentElement();
							NodeList items = null;
							if (root != null)
								items = root.getChildNodes();
							if (items != null && items.getLength() > 0) {
								int len = items.getLength();
								for (int i = 0; i < len; i++) {
									Node tn = items.item(i);
									// Only the clock element matters here; user or oxy content in
									// the same file would be skipped.
									if (tn != null
											&& tn.getNodeName()
													.toLowerCase()
													.equals("clock")) {
										NodeList nitems = tn
												.getChildNodes();
										if (nitems != null
												&& nitems.getLength() > 0) {
											int nlen = nitems.getLength();
											for (int i1 = 0; i1 < nlen; i1++) {
												Node ntn = nitems.item(i1);
												if (ntn != null
														&& ntn.getNodeName()
																.toLowerCase()
																.equals("body")) {
													NodeList n1items = ntn
															.getChildNodes();
													if (n1items != null
															&& n1items
																	.getLength() > 0) {
														// One model per body; tags that are missing leave
														// that field as a new ClockInfoModel has it.
														ClockInfoModel model = new ClockInfoModel();
														for (int n1 = 0; n1 < n1items
																.getLength(); n1++) {
															Node n1tn = n1items
																	.item(n1);
															// The tags are lowercase constants and node names
															// are lowercased first, so Id or TITLE in the file
															// also match. An element called name fills MTitle
															// just as title does; if both appear in one body,
															// the later one wins. Numeric fields pass 0 as the
															// second argument of StringToInt.
															if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("id"))
																model.MId = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("title")
																	|| n1tn.getNodeName()
																			.toLowerCase()
																			.equals("name"))
																model.MTitle = n1tn
																		.getTextContent();

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("class"))
																model.MClass = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("year"))
																model.MYear = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("month"))
																model.MMonth = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("day"))
																model.MDay = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("hour"))
																model.MHour = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("minite"))
																model.MMinite = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("second"))
																model.MSecond = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("interver"))
																model.MInterver = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("des"))
																model.MDes = n1tn
																		.getTextContent();

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("wkday"))
																model.MWKDay = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("type"))
																model.MType = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("shock"))
																model.MShock = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("status"))
																model.MStatus = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("timecount"))
																model.MTimeCount = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);
														}
														// Inserted right after its body is parsed, so a
														// later exception leaves this row in place while the
														// method returns false.
														ClockInfoManager
																.insert(model,
																		db);
													}
												}
											}
										}
									}
								}

							}
							// Reached only when the content was non-empty and parsing raised no
							// exception, whether or not any clock rows were found.
							return true;
						}
					} catch (IOException e) {
						// Exceptions are logged and the method falls through to return false.
						Log.e("LoadXml", e.getMessage());
					} catch (SAXException e) {
						Log.e("LoadXml", e.getMessage());
					} catch (ParserConfigurationException e) {
						Log.e("LoadXml", e.getMessage());
					} catch (Exception e) {
						Log.e("LoadXml", e.getMessage());
					}
				}
			}
		} else {
			HaloToast.showInfoDialog(context, context.getResources().getString(
					R.string.app_name), " 没有安装sd卡,无法恢复", null);
		}
		return false;
	}

	/**
	 * Works the same way as backupUserData, but for OxyManager rows, with the oxy_data_bak_ prefix
	 * and setBakOxyFile; returns the written path, or an empty string without storage.
	 */
	public static String backupOxyData(Context context) {
		if (IOUtil.isSdExists()) {
			SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(context);
			StringBuilder builder = new StringBuilder();
			builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			builder.append("<data>");
			ArrayList<OxyInfoModel> list = OxyManager.getAll(db);
			// With no rows the oxy element is left out, and restoring such a file inserts nothing
			// but still returns true.
			if (list != null && list.size() > 0) {
				builder.append("<oxy>");
				for (int i = 0; i < list.size(); i++) {
					builder.append("<body>");

					// The tag names must match those checked in restoreOxyData; mRemark, mInfo,
					// mDes and mTiWeiName are escaped, and the rest are appended as they are.
					builder.append("<mId>" + list.get(i).mId + "</mId>");
					builder.append("<mDate>" + list.get(i).mDate + "</mDate>");
					builder.append("<mTime>" + list.get(i).mTime + "</mTime>");
					builder.append("<mState>" + list.get(i).mState + "</mState>");
					builder.append("<mRemark>" + escape(list.get(i).mRemark)
							+ "</mRemark>");
					builder.append("<mUserID>" + list.get(i).mUserID
							+ "</mUserID>");
					builder.append("<mType>" + list.get(i).mType + "</mType>");
					builder.append("<mHighSpO2>" + list.get(i).mHighSpO2
							+ "</mHighSpO2>");
					builder.append("<mMinSpO2>" + list.get(i).mMinSpO2
							+ "</mMinSpO2>");
					builder.append("<mPulse>" + list.get(i).mPulse + "</mPulse>");

					builder.append("<mPJSpO2>" + list.get(i).mPJSpO2 + "</mPJSpO2>");

					builder.append("<mMCPulse>" + list.get(i).mMCPulse
							+ "</mMCPulse>");
					builder.append("<mDelete>" + list.get(i).mDelete
							+ "</mDelete>");

					builder.append("<mInfo>" + escape(list.get(i).mInfo) + "</mInfo>");
					builder.append("<mDes>" + escape(list.get(i).mDes) + "</mDes>");

					builder.append("<mTiWeiName>" + escape(list.get(i).mTiWeiName)
							+ "</mTiWeiName>");
					builder.append("</body>");
				}
				builder.append("</oxy>");
			}
			builder.append("</data>");
			// The millisecond timestamp keeps each oxy backup in its own file.
			String fname = IOUtil.write(
					"oxy_data_bak_" + System.currentTimeMillis() + ".txt",
					builder.toString().getBytes());
			// Saving the path lets restoreOxyData find this file before it looks at the index.
			ShareInfoManager.setBakOxyFile(context, fname);
			return fname;
		} else {
			HaloToast.showInfoDialog(context, context.getResources().getString(
					R.string.app_name), " 没有安装sd卡,无法导出", null);
		}
		return "";
	}

	/**
	 * Follows the same steps as restoreUserData, but reads oxy elements under the root and inserts
	 * each body through OxyManager.insert, with the same true and false outcomes.
	 */
	public static boolean restoreOxyData(Context context, BakFiles files) {
		if (IOUtil.isSdExists()) {
			SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(context);
			// Uses the saved oxy path, and the holder's mOxyFile only when the saved one is null
			// or empty.
			String fname = ShareInfoManager.getBakOxyFile(context);
			if (fname == null || fname.equals("")) {
				if (files != null) {
					fname = files.mOxyFile;
				}
			}
			if (fname != null && IOUtil.isExists(fname)) {
				byte[] s = IOUtil.read(fname);
				if (s != null) {
					String tmp = new String(s);
					try {
						if (!tmp.equals("")) {
							StringReader s1 = new StringReader(tmp);
							InputSource is1 = new InputSource(s1);
							DocumentBuilderFactory factory = DocumentBuilderFactory
									.newInstance();
							DocumentBuilder builder = factory
									.newDocumentBuilder();
							Document doc = builder.parse(is1);
							Element root = doc.getDocumentElement();
							NodeList items = null;
							if (root != null)
								items = root.getChildNodes();
							if (items != null && items.getLength() > 0) {
								int len = items.getLength();
								for (int i = 0; i < len; i++) {
									Node tn = items.item(i);
									// Only oxy elements directly under the root are read, and each
									// body below them becomes one row.
									if (tn != null
											&& tn.getNodeName()
													.toLowerCase()
													.equals("oxy")) {
										NodeList nitems = tn
												.getChildNodes();
										if (nitems != null
												&& nitems.getLength() > 0) {
											int nlen = nitems.getLength();
											for (int i1 = 0; i1 < nlen; i1++) {
												Node ntn = nitems.item(i1);
												if (ntn != null
														&& ntn.getNodeName()
																.toLowerCase()
																.equals("body")) {
													NodeList n1items = ntn
															.getChildNodes();
													if (n1items != null
															&& n1items
																	.getLength() > 0) {
														// A fresh model for each body, so a field missing
														// from the XML keeps the value a new OxyInfoModel
														// starts with.
														OxyInfoModel model = new OxyInfoModel();
														for (int n1 = 0; n1 < n1items
																.getLength(); n1++) {
															Node n1tn = n1items
																	.item(n1);
															// Names are compared in lower case, as in the other
															// restore methods, so MHIGHSPO2 matches mHighSpO2.
															// Numeric fields use StringToInt with 0 as the
															// second argument, while mRemark, mInfo, mDes and
															// mTiWeiName are copied as text.
															if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mId"
																			.toLowerCase()))
																model.mId = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mRemark"
																			.toLowerCase()))
																model.mRemark = n1tn
																		.getTextContent();

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mTime"
																			.toLowerCase()))
																model.mTime = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mState"
																			.toLowerCase()))
																model.mState = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mDate"
																			.toLowerCase()))
																model.mDate = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mUserID"
																			.toLowerCase()))
																model.mUserID = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mType"
																			.toLowerCase()))
																model.mType = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);
															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mHighSpO2"
																			.toLowerCase()))
																model.mHighSpO2 = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);
															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mMinSpO2"
																			.toLowerCase()))
																model.mMinSpO2 = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);
															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mPulse"
																			.toLowerCase()))
																model.mPulse = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);
															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mInfo"
																			.toLowerCase()))
																model.mInfo = n1tn
																		.getTextContent();
															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mDes"
																			.toLowerCase()))
																model.mDes = n1tn
																		.getTextContent();
															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mPJSpO2"
																			.toLowerCase()))
																model.mPJSpO2 = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mMCPulse"
																			.toLowerCase()))
																model.mMCPulse = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);
															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mDelete"
																			.toLowerCase()))
																model.mDelete = StringUtil
																		.StringToInt(
																				n1tn.getTextContent(),
																				0);

															else if (n1tn
																	.getNodeName()
																	.toLowerCase()
																	.equals("mTiWeiName"
																			.toLowerCase()))
																model.mTiWeiName = n1tn
																		.getTextContent();
														}
														// Each body is inserted as soon as it is parsed; no
														// transaction is opened here, so a later exception
														// leaves earlier rows inserted.
														OxyManager.insert(
																model, db);
													}
												}
											}
										}
									}
								}

							}
							// True once parsing finishes, even if the file had no oxy element.
							return true;
						}
					} catch (IOException e) {
						// Exceptions are logged under LoadXml, and control then reaches return
						// false.
						Log.e("LoadXml", e.getMessage());
					} catch (SAXException e) {
						Log.e("LoadXml", e.getMessage());
					} catch (ParserConfigurationException e) {
						Log.e("LoadXml", e.getMessage());
					} catch (Exception e) {
						Log.e("LoadXml", e.getMessage());
					}
				}
			}
		} else {
			// No storage: no file is read and false is returned, so restoreData also reports
			// failure.
			HaloToast.showInfoDialog(context, context.getResources().getString(
					R.string.app_name), " 没有安装sd卡,无法恢复", null);
		}
		// Reached after any failure above: no storage, no usable path, a missing file, a null
		// read, empty content or a caught exception.
		return false;
	}
}

/*
 * Wraps a caller-supplied HTML body fragment in a fixed page template and writes it to one file on
 * external storage. writeHtmls writes, in this order, a fixed head with inline styles and scripts,
 * an optional escaped heading from getTitle, the raw content, and then the closing tags. The
 * static path is the only state, and every call rewrites that same file, so each page replaces the
 * one before it. Write errors are printed and swallowed, so callers get no sign that a write
 * failed.
 */
package com.android.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class HtmlUtils {
	/**
	 * Computed once, when the class loads, from the external storage directory at that moment; it
	 * is public and not final, so other code may reassign it, and writeHtmls reads it on every
	 * call.
	 */
	public static String path = Environment.getExternalStorageDirectory()
			+ "/contact/cachehtml/temp.html";
	String sourceHead = "";

	/**
	 * content goes into the page unescaped and must already be valid markup, while title is
	 * escaped; null or empty content returns before any file or folder is touched, so the previous
	 * page stays in place.
	 */
	public static void writeHtmls(String content, String title) {
		if (content == null || content.equals("")) {
			return;
		}
		File file = new File(path);
		// mkdirs creates every missing folder in the chain; its result is not checked, so if it
		// fails, the FileWriter below throws and the catch prints the error.
		File parent = new File(file.getParent());
		if (!parent.exists()) {
			parent.mkdirs();
		}
		FileWriter writer = null;
		BufferedWriter bufferedWriter = null;
		try {
			// FileWriter opened without the append flag truncates the file, so an existing
			// temp.html is replaced rather than extended.
			writer = new FileWriter(file);
			bufferedWriter = new BufferedWriter(writer);
			// Relative URLs such as images/top_bg.jpg and js/jquery.min.js resolve against the
			// folder that holds the file, so those assets only load if they sit beside it in
			// cachehtml. The load handler scrolls by one pixel to hide a mobile address bar. This
			// string leaves four divs open, ending inside the entry div.
			String source = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> "
					+ "<html xmlns=\"http://www.w3.org/1999/xhtml\"> "
					+ "<head> "
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /> "
					+ "<meta name=\"viewport\" content=\"initial-scale = 1.0\" /> "
					+ "<meta name=\"author\" content=\"FamousThemes\" /> "
					+ "<meta name=\"description\" content=\"Get in the spotlight\" /> "
					+ "<meta name=\"keywords\" content=\"premium css templates, premium wordpress themes, famous themes, themeforest\" /> "
					+ "<title>详细页面</title> "
					+ " "
					+ "<style type=\"text/css\"> "
					+ "html{width:100%;height:100%;background: repeat #ffffff;} "
					+ "body {background:url(images/top_bg.jpg) no-repeat top center;margin:0px auto;padding:0px;font-family:Arial, Helvetica, sans-serif;font-size:14px;color:#423932;width:100%;height:100%;} "
					+ "a{color:#0B77BD;text-decoration:none;outline:none;} "
					+ ".clear{clear:both;} "
					+ ".clear_left{clear:both;float:left; height:15px;} "
					+ "p{padding:0px;margin:0px;line-height:21px;text-align:left;} "
					+ "blockquote{color:#247495; padding:0 0 0 10px; border-left: 2px #ddd solid; margin:0px 0 10px 0;} "
					+ "img.left_pic{ float:left; padding:5px 15px 0px 0;border:none;} "
					+ "/*---------------------starting main container and general style-----------------------*/ "
					+ "#main_container{width:100%;height:100%;margin:auto;position:relative;} "
					+ ".logo{width:220px; margin:auto; height:192px;} "
					+ "h1{padding:0px; margin:0px;} "
					+ "h1 a{color:#FFFFFF; font-size:22px; text-shadow:1px 1px #000; text-decoration:none;} "
					+ ".header span{color:#FFFFFF; font-size:24px; text-shadow:1px 1px #085C8F; text-decoration:none; padding:0 10px 0 0; font-weight:normal; margin:0px;} "
					+ "h3{padding:15px 10px 10px 0px; margin:0px;font-size:20px; font-weight:normal; text-decoration:none;color:#5e4934;} "
					+ "h4{padding:20px 10px 10px 0px; margin:0px;font-size:16px; font-weight:bold; text-decoration:none;color:#757575;} "
					+ "h5{padding:10px 10px 10px 0px; margin:0px;font-size:14px; font-weight:bold; text-decoration:none;color:#5e4934;} "
					+ "h6{padding:0 10px 5px 0px; margin:0px;font-size:14px; font-weight:bold; text-decoration:none;color:#AFEAFF;} "
					+ " "
					+ "/*---------------------content style-----------------*/ "
					+ ".content{padding:5px 8px 50px 8px;} "
					+ ".corner_wrap{-moz-border-radius:8px; -webkit-border-radius:8px;-khtml-border-radius:8px; background:url(images/box_wrap_bottom.jpg) no-repeat center bottom #FFFFFF; width:100%; text-align:left; margin:0px;} "
					+ ".shadow_wrap{ width:100%; margin:auto; background:url(images/box_wrap_shadow.png) no-repeat center top; height:6px;} "
					+ ".date{width:68px; height:45px;float:left; margin:12px 12px 10px 10px;} "
					+ "span.day{ font-size:36px;color:#7b7b7b; width:43px; text-align:center; float:left; font-weight:bold; line-height:30px;} "
					+ "span.year{ font-size:14px; font-weight:bold;color:#c6c6c6; width:43px; text-align:center; float:left; line-height:14px;} "
					+ "span.month{ width:24px; height:43px; float:right;} "
					+ ".corner_wrap h2{ padding:17px 15px 15px 0px; margin:0px;font-size:14px; font-weight:bold; text-decoration:none;color:#5e4934;} "
					+ ".corner_wrap h2 a{ font-size:14px; font-weight:bold; text-decoration:none;color:#5e4934;} "
					+ ".corner_wrap h2 a:hover, .corner_wrap h2 a:focus{ color:#0B77BD;} "
					+ ".entry{clear:both;padding:0 10px 20px 10px;} "
					+ ".entry img{max-width: 100%; margin:0 0 10px 0;} "
					+ ".entry ul{padding:0px 0 10px 10px; margin:0px; list-style:none;} "
					+ ".entry ul li{padding:2px 0 2px 16px; margin:0px; background:url(images/bullet.gif) no-repeat left;} "
					+ "img.photo{margin:5px 0 0 10px;border:2px #ddd solid;} "
					+ " "
					+ "</style>\t "
					+ " "
					+ "<script type=\"text/javascript\" src=\"js/jquery.min.js\"></script> "
					+ " "
					+ "<!-- Hide Mobiles Browser Navigation Bar --> "
					+ "<script type=\"text/javascript\"> "
					+ "\twindow.addEventListener(\"load\",function() { "
					+ "\t// Set a timeout... "
					+ "\tsetTimeout(function(){ "
					+ "\t// Hide the address bar! "
					+ "\twindow.scrollTo(0, 1); "
					+ "\t}, 0); "
					+ "\t}); "
					+ "</script> " + "</head> " + "<body> "
					+ "<div id=\"main_container\"> "
					+ "\t<div class=\"content\">    \t "
					+ "    \t<div class=\"corner_wrap\">     "
					+ "            <div class=\"entry\"> ";

			bufferedWriter.append(source);

			// The heading is added only when title has text; null or "" skips it and content
			// follows the open entry div directly.
			if (!(title == null || title.equals(""))) {
				bufferedWriter.append(getTitle(title));
			}

			bufferedWriter.append(content);

			// Closes entry and corner_wrap, adds the clear_left spacer inside content, then closes
			// content, main_container, body and html. Its four closing divs match the four opened
			// in the head string, so adding a wrapper to one string means changing the other.
			source = "            </div>    "
					+ "      </div> "
					+ "   \t<div class=\"clear_left\"></div> "
					+ " "
					+ "  </div> "
					+ "</div> " + "</body> " + "</html> ";

			bufferedWriter.append(source);

		} catch (Exception e) {
			// Any failure, including one from FileWriter or append, is only printed; the method
			// still returns normally and the file may be missing or partly written.
			e.printStackTrace();
		} finally {

			// Closing the BufferedWriter pushes its buffered text into the FileWriter before the
			// file is closed; each close sits in its own try so that one failure cannot skip the
			// other.
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (writer != null) {
				try {
					writer.flush();
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}
	
	/**
	 * htmlEncode escapes characters that have meaning in markup, so a title such as A & <B>
	 * becomes A &amp; &lt;B&gt; inside the h3 and cannot break the page structure.
	 */
	private static CharSequence getTitle(String title){
		StringBuilder builder = new StringBuilder();
		builder.append("<h3>").append(TextUtils.htmlEncode(title)).append("</h3>");
		return builder.toString();
	}

}

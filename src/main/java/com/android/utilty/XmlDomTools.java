/*
 * Wraps one DOM document, either parsed once from a stream or re-read from an app-private file on
 * each query, and answers tag lookups against its root element. mDoc and mElement hold the last
 * parsed result and are shared by both getters. In file mode, createXml writes the file through
 * the Context, and the getters read whatever it last wrote.
 */
package com.android.utilty;

import android.content.Context;

import com.android.util.Logx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

//在Java中使用DOM解析xml
public class XmlDomTools {
	private Element mElement;
	private Document mDoc;
	private File file;
	private Context mContext;
	
	/**
	 * 构造函数 
	 * @param file
	 */
	public XmlDomTools(String file,Context context){
		// Only the file name is used when reading and writing, so the path must name a file in the
		// app's private directory.
		this.file = new File(file);
		this.mContext = context;
	}
	/**
	 * Stream mode: the document is parsed only here, and file stays null, so the getters never
	 * re-parse. If parsing fails, mElement stays null and every getter returns null.
	 */
	public XmlDomTools(InputStream is){
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		//禁止DOCTYPE声明，防止外部实体注入
		try {
			// If the parser does not support this feature, the failure is only logged and parsing
			// goes on with the factory defaults.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			Logx.e(e.getMessage(), e);
		}
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			mDoc = db.parse(is);
			mElement = mDoc.getDocumentElement();
		} catch (ParserConfigurationException e) {
			Logx.e(e.getMessage(), e);
		} catch (SAXException e) {
			Logx.e(e.getMessage(), e);
		} catch (IOException e) {
			Logx.e(e.getMessage(), e);
		}
	}
	/**
	 * 文档创建
	 */
	private void createDocument() {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			//禁止DOCTYPE声明，防止外部实体注入
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				Logx.e(e.getMessage(), e);
			}
			FileInputStream fis = null;
			try {
				DocumentBuilder db = dbf.newDocumentBuilder();
				// Reads by bare name from the app's private files directory. If opening or parsing
				// fails, mElement keeps the value from an earlier successful parse, or null.
				fis = mContext.openFileInput(file.getName());
				mDoc = db.parse(fis);
				mElement = mDoc.getDocumentElement();
			} catch (Exception e) {
				Logx.e(e.getMessage(), e);
			}finally{
				if(fis != null){
					try {
						fis.close();
					} catch (IOException e) {
						Logx.e(e.getMessage());
					}
				}
			}
	}
	/**
	 * 根据标签名，获取元素内容
	 * @param name
	 * @return
	 */
	public String[] getTextByTagName(String name){
		// Re-parsing on every call lets a query see the content most recently written by
		// createXml.
		if(file != null){
			createDocument();
		}
		if(mElement != null){
			NodeList nodes = mElement.getElementsByTagName(name);
			if(nodes != null){
				int size = nodes.getLength();
				if(size!=0){
					String[] results = new String[size];
					for(int i=0;i<size;i++){
						// Only the first child's value is taken. For example, <a>hi</a> gives "hi"
						// and <a/> gives "", while <a><b/></a> gives null, because an element node
						// has no node value.
						if(nodes.item(i).getChildNodes().item(0)!=null){//这样做的目的是处理空标签
							results[i] = nodes.item(i).getChildNodes().item(0).getNodeValue();
						}else{
							results[i] = "";
						}
					}
					return results;
				}
			}
		}
		// Null, not an empty array, means either no document or no matching tag.
		return null;
	}
	
	/**
	 * 获取指定标签的属性信息
	 * @param tagName 标签名
	 * @param attributeName 属性名
	 * @return
	 */
	public String[] getAttribute(String tagName, String attributeName){
		if(file != null){
			createDocument();
		}
		if(mElement != null){
			NodeList nodes = mElement.getElementsByTagName(tagName);
			if(nodes!=null){
				int size = nodes.getLength();
				if(size != 0){
					String[] result =new String[size];
					for(int i =0 ;i<size;i++){
						Element element = (Element)nodes.item(i);
						// DOM returns "" when the element lacks this attribute, so a missing
						// attribute gives an empty string, not null.
						result[i] = element.getAttribute(attributeName);
					}
					return result;
				}
			}
		}
		return null;
	}
	/**
	 * 写入xml内容
	 * @param xml xml文件内容
	 * @return
	 */
	public boolean createXml(String xml){
		OutputStream os = null;
		OutputStreamWriter writer =null;
		boolean result =false;
		try {
			// MODE_PRIVATE overwrites any existing file. openFileOutput accepts a bare file name,
			// so, as in reading, only the file name is used.
			os = mContext.openFileOutput(file.getName(), Context.MODE_PRIVATE);
			// The writer encodes with the platform default charset.
			writer = new OutputStreamWriter(os);
			writer.write(xml);
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				// The writer is closed first, so that its buffered characters are flushed into os
				// before os closes.
				if(writer != null)writer.close();
				if(os != null)os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}

package com.android.utilty;

import java.lang.reflect.Array;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 使用SAX类库来解析xml文件内容
 */
public class ParseXml extends DefaultHandler{
	/**
	 * One XmlParse per element in document order; an element's index here is its start order.
	 */
	private ArrayList<XmlParse> list;
	/**
	 * Open elements as {localName, index into list}; entries are removed when their end tag
	 * arrives.
	 */
	private ArrayList<String[]> tempList;
	private XmlParse parse;
	private StringBuilder builder;
	/**
	 * Next index into list; startDocument resets it with list.
	 */
	private int dex=0;//索引
	/**
	 * 返回解析出来的内容
	 * @return 返回解析出来的XmlParse列表
	 */
	public ArrayList<XmlParse> getXmlParseList(){
		// Only the open-element stack is cleared; the returned list is the live field, not a copy.
		if(tempList != null){
			tempList.clear();
		}
		return list;
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Fresh containers per document, so a handler must see startDocument before any element
		// callback.
		builder = new StringBuilder();
		list = new ArrayList<XmlParse>();
		tempList = new ArrayList<String[]>();
		dex = 0;
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// A child's text starts at its own start tag.
		builder.setLength(0);
		parse = new XmlParse();
		//将元素标签记录,存储的位置,再没有结束标签之前
		tempList.add(new String[]{localName,String.valueOf(dex)});
		//设置元素标签名
		parse.setTargetName(localName);
		//获取属性值的个数
		int length = attributes.getLength();
		if(length != 0){
			String[][] attr= new String[length][2];
			for(int i = 0;i<length;i++){
				attr[i][0] = attributes.getLocalName(i);
				attr[i][1] = attributes.getValue(i);
			}
			parse.setAttribute(attr); //设置元素的属性
		}
		list.add(parse);
		dex++;
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one text node over several calls, so chunks are accumulated until the next
		// start or end tag.
		builder.append(ch,start, length); //连接char数据
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		//寻找对应的元素标签，并添加内容
		int index = tempList.size();
		// Search from the top of the stack so the innermost open element with this name is matched
		// first.
		for(int i = index-1;i>=0;i--){
			String[] target = tempList.get(i);
			if(target[0].equals(localName)){
				parse = list.get(Integer.parseInt(target[1]));
				parse.setText(builder.toString().trim());
				// Elements started after this one, i.e. its descendants: start at index 2 with
				// list size 5 gives 5-2-1 = 2.
				parse.setTarListLength(list.size()-Integer.parseInt(target[1])-1);
				tempList.remove(i);
				break;
			}
		}
		// Text is shared, not per element: a parent's text holds only what follows its last
		// child's end tag.
		builder.setLength(0);
	}
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	/**
	 * 释放资源
	 */
	public void clear() {
		if(list != null){
			list.clear();
		}
		if(tempList != null){
			tempList.clear();
		}
	}
}

package com.android.utilty;

/**
 * Xml 内容的存放容器,与DefaultHandler 配合使用
 */
public class XmlParse {
	/**
	 * Number of descendant elements, filled in by ParseXml at the element's end tag.
	 */
	private int tarListLength;//内容所在xml元素标签序列中的子标签长度值（可以自己填写，使用SAX类库解析时自动获取）
	private String targetName;//用于存放元素标签名
	private String[][] attribute;//用于存放当前元素标签的属性，二维数组[n][0]表示属性名，[n][1]表示对应属性值
	private String text;//用于存放元素标签的内容值
	public XmlParse() {
	}
	public String getTargetName() {
		return targetName;
	}
	/**
	 * 设置元素标签名
	 * @param targetName 标签名
	 */
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	/**
	 * 获取元素标签的属性值，返回的属性数组[n][0]表示属性名，[n][1]表示对应属性值
	 * @return - 属性数组
	 */
	public String[][] getAttribute() {
		return attribute;
	}
	/**
	 * 设置元素标签的属性值
	 * @param attribute 属性数组
	 */
	public void setAttribute(String[][] attribute) {
		this.attribute = attribute;
	}
	/**
	 * 返回元素标签的内容
	 * @return 返回内容\返回NULL表示没有内容
	 */
	public String getText() {
		return text;
	}
	/**
	 * 设置元素标签内容
	 * @param text 文本内容
	 */
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * 返回元素标签的子标签数量
	 * @return 返回元素标签对应标签中元素数量
	 */
	public int getTarListLength() {
		return tarListLength;
	}
	/**
	 * 设置元素标签对应标签中的元素数量，主要配合<code>ParseXml</code> SAX解析用
	 * @param tarListLength the tarListLength to set
	 */
	public void setTarListLength(int tarListLength) {
		this.tarListLength = tarListLength;
	}
	/**
	 * 指定属性名，来更新属性值
	 * @param attributeName 属性名
	 * @param value 要设置的值
	 * @return true表示更新成功/false 表示无法找到对应的属性值
	 */
	public boolean setAttributeValueByName(String attributeName,String value){
		// Updates the first attribute whose name matches; the array is shared with the caller, so
		// the change is visible there.
		boolean ok = true;
		if(attribute != null){
			int length = getAttributeCount();
			for(int i=0;i<length;i++){
				// A null attributeName throws here, not false.
				if(attributeName.equals(attribute[i][0])){
					attribute[i][1] = value;
					return ok;
				}
			}
		}else{
			return false;
		}
		return false;
	}
	/**
	 * 指定属性索引值来更新值
	 * @param index 索引位置
	 * @param value 新属性内容
	 * @return true 表示更新成功/false 表示索引值不存在
	 */
	public boolean setAttributeValueByName(int index,String value){
		if(attribute == null)return false;
		if(attribute.length<=index){
			return false;
		}else{
			attribute[index][1] = value;
		}
		return true;
	}
	/**
	 * 获取特性的值
	 * @param keyName 要查询的特性名
	 * @return 返回特性对应的值
	 */
	public String getAttributeValue(String keyName){
		if(attribute != null){
			int length = attribute.length;
			for(int i=0;i<length;i++){
				// A null keyName throws when any attributes exist; with none it returns null.
				if(keyName.equals(attribute[i][0])){
					return attribute[i][1];
				}
			}
		}
		return null;
	}
	/**
	 * 返回元素标签的属性值个数
	 * @return 属性数量
	 */
	public int getAttributeCount(){
		return attribute != null?attribute.length:0;
	}
	/**
	 * 根据属性索引，来返回属性值
	 * @param index 属性索引
	 * @return 返回属性的值
	 */
	public String getAttributeValue(int index){
		if(attribute != null){
			// A negative index throws ArrayIndexOutOfBoundsException.
			if(attribute.length>index)return attribute[index][1];
		}
		return null;
	}
	@Override
	public String toString() {
		// Debug form only: values are not escaped, null text prints as "null", and the closing tag
		// carries the descendant count.
		String stmp="<"+targetName;
		if(attribute!= null){
			for(int i=0;i<attribute.length;i++){
				stmp += " "+attribute[i][0]+"="+"\""+attribute[i][1]+"\"";
			}
		}
		stmp += ">"+text+"</"+targetName+" "+tarListLength+">";
		return stmp;
	}
}

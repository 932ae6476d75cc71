/*
 * Builds key-value maps from XML streams in two ways. ReadXMLFile parses a DOM and, once per
 * row-tag element, pairs the i-th key-tag element's first text with the i-th value-tag element's.
 * parse pulls events over a row-and-cell layout: the first Row is a header whose cells equal to
 * keyStr and valueStr fix two column positions, and each later Row adds the cells at those
 * positions as one entry. Both print errors and return the map built so far.
 */
package org.cocos2dx.lua;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLReader {

	//解析XML文件 根据Android提供的dom org.w3c.dom.Document
	static  Map<String, String> ReadXMLFile(InputStream inputS, String row_name, String keyStr, String valueStr) {
		// 分配key-value
		Map<String, String> map = new HashMap<String, String>();
		try {
			// 通过创建一个document build factory来得到document build
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 不展开实体引用
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 解析xml文件
			Document doc = builder.parse(inputS);
			// 解析xml的行标签获得对应的节点列表
			// XML元素节点
			NodeList row_nodes = doc.getElementsByTagName(row_name);
			// Keys and values are matched only by index, so fewer key or value elements than rows
			// throws and ends the loop early.
			for (int i = 0; i < row_nodes.getLength(); i++) {
				String key = doc.getElementsByTagName(keyStr).item(i).getFirstChild().getNodeValue();
				String value = doc.getElementsByTagName(valueStr).item(i).getFirstChild().getNodeValue();
				map.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	//解析XML文件 根据Android提供的XmlPullParser
	public static Map<String,String> parse(InputStream is,String keyStr,String valueStr,String itemStr){
		Log.e("XMLReader", "parseing: "+keyStr+valueStr );
		Map<String,String>  map = new HashMap<String,String>();
		//解析是否开始标志
		boolean isCheck = false;
		// Row number, 1-based; row 1 is the header and only locates columns.
		int row_idx=1;
		int count=0;
		int   findKeyPos   =0;
		int   findValuePos =0;

		String    key = null;
		String  value = null;
		//初始化pull解析器
		XmlPullParser xpp = Xml.newPullParser();
		try {
			//加载要解析的XML文件 注意编码（中文内容）
			xpp.setInput(is,"UTF-8");
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}

		//得到加载处的一个事件码events

		int events = 0;
		try {
			events = xpp.getEventType();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}
		//根据事件码不断循环
		while(events!=xpp.END_DOCUMENT){
			switch (events) {
				//文档头开始
				case XmlPullParser.START_DOCUMENT:

					break;
				//文档元素头开始
				case XmlPullParser.START_TAG:
					//得到此处的元素
					String  name = xpp.getName();
				if(name.equals(itemStr)){
					isCheck = true;
					// count is the 1-based position of this cell in the current Row, reset when
					// the Row closes.
					count++;
				}
				break;
				//文档元素尾
			case XmlPullParser.END_TAG:
				//取标签得到元素
				String name2 = xpp.getName();
				if(name2.equals("Row")){
					if(row_idx>1){
						Log.e("XMLReader", "InputValue :"+key+","+value);
						// key and value keep the previous row's text if this Row lacks that cell.
						map.put(key, value);
					}else{
						Log.e("XMLReader", "InputIdx :"+   findKeyPos+","+findValuePos);
					}
					row_idx+=1;
					count = 0;
				}
				else if(name2.equals(itemStr)){
					isCheck = false;
				}
				break;
				//文档元素得到值
			case XmlPullParser.TEXT:
				Log.e("XMLReader", "TEXT :"+xpp.getText());
				//具体化到此元素下的TEXT值
				String value2 = xpp.getText();
				if(isCheck&&value2!=null){
					//取得idx序列

					if(  (value2.equals(keyStr))&&(row_idx==1)   ){
						//取解析key值的下标
						findKeyPos=count;
						Log.e("XMLReader", "findKeyPos :"+findKeyPos);
					}
					else if( (value2.equals(valueStr))&&(row_idx==1)  ){
						//取value值得下标
						findValuePos = count;
						Log.e("XMLReader", "findValuePos :"+findValuePos);
					}


					//解析剩余的有用数据
					if(row_idx>1){
						// Example: header cells "id","name" with keyStr "id" and valueStr "name"
						// give positions 1 and 2, so a later row "7","Bob" yields "7" to "Bob".
						if( (count==findKeyPos)  ){
							//取key值
							key = value2;
						}else if(count==findValuePos){
							//取value值
							value = value2;
						}
					}




				}

				break;
				default:
					break;
			}
			//最后，当遍历完了，需要将events的状态继续向下执行，next语句不写的话，程序会一直执行XmlPullParser.START_TAG时间码
			try {
				events = xpp.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				// A parse error stops reading; rows already closed stay in the map.
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}

		}

		return map;
	}

}

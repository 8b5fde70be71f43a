package com.prinerex.bean;

import java.util.List;

/**
 * Two-level folder tree: each entry in typearray is a parent group that holds its own sonarray of
 * children.
 */
public class BookGroupTypeList {
	public List<BookGroupTypeListItem> typearray;
	//	{ "code": 0,  "msg": "成功",  "typearray": [  {    "parentid": "1",    "parentname": "文件夹",    "sonarray": [      {        "son_id": "1",        "son_name": "文件夹1"      },      {        "son_id": "2",        "son_name": "文件夹2"      },      {        "son_id": "3",        "son_name": "文件夹3"      },      {        "son_id": "4",        "son_name": "文件夹3"      }    ]  },  {    "parentid": "2",    "parentname": "文件夹",    "sonarray": [      {        "son_id": "6",        "son_name": "文件夹1"      },      {        "son_id": "7",        "son_name": "文件夹2"      },      {        "son_id": "8",        "son_name": "文件夹3"      }    ]  }] }
}

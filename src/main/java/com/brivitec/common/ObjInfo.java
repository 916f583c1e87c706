package com.brivitec.common;

public class ObjInfo {

	
	public byte[] data;
	public int pt;
	
	public ObjInfo unionData(ObjInfo obj,byte[] content){
		ObjInfo objNew = new ObjInfo();
		if(obj.data == null || content == null) return objNew;
		objNew.data = new byte[obj.data.length - obj.pt + content.length];
		System.arraycopy(obj.data, obj.pt, objNew.data, 0, obj.data.length - obj.pt);
		System.arraycopy(content, 0, objNew.data, obj.data.length - obj.pt, content.length);
		
		
		
		return objNew; 
	}
	@Override
	public String toString() {
		
		if(data!=null){
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < data.length; i++){
				sb.append(data[i] & 0xff);
				sb.append("|");
			}
			return sb.toString();
		}
		return "";
		 
	}
	
	public String toStringEx(){
		if(data!=null&&pt<data.length){
			StringBuilder sb = new StringBuilder();
			for(int i = pt; i < data.length; i++){
				sb.append(data[i] & 0xff);
				sb.append("|");
			}
			return sb.toString();
		}
		return "";
	}

}

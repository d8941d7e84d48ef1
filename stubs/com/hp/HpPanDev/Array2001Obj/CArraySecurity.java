package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public class CArraySecurity implements ArraySecurity {
 public CArraySecurity() {}
 public int getPrincipalType(){return 0;} public String getNodeWWN(){return null;} public int getLunID(){return 0;} public boolean getRight(int r){return false;}
 public void setPrincipalType(int t){} public void setNodeWWN(String w){} public void setLunID(int l){} public void setRight(int r){} public void clrRight(int r){}
}

/*
 * Pairs an integer count with an address string; the two-argument constructor sets both.
 */
package cn.ixrevel.guanaijiajia.bean;

public class ExchangeGoodInfo {
   public int count;
   public String address;
   public ExchangeGoodInfo() {
   }
   public ExchangeGoodInfo(int count, String address) {
	  this.count = count;
	  this.address = address;
   }
}

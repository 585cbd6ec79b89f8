package cn.ixrevel.guanaijiajia.bean;

/**
 * Empty class: it declares no fields or methods and holds no state.
 */
public class version {
}

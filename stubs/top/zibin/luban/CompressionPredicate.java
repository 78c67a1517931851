/* Stand-in for Luban's filter: false leaves the path uncompressed. */
package top.zibin.luban;

public interface CompressionPredicate {

	boolean apply(String path);
}

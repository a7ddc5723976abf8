/*
 * A PointResponse under another name; it adds no fields of its own.
 */
package unnamed;

public class CoinResponse extends PointResponse {
}

/*
 * An ApiResponse with no extra fields, for answers that carry nothing beyond the base.
 */
package unnamed;

public class EmptyResponse extends ApiResponse {
}

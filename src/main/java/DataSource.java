/**
 * Declares no methods or constants, so implementing it adds nothing.
 */
public interface DataSource {
}

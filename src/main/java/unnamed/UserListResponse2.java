package unnamed;

public class UserListResponse2 extends ApiResponse {
}

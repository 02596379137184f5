/**
 * Holds a public name, which the no-argument constructor leaves null.
 */
public class NamedBase {
    
    public String name;
    
    public NamedBase() {
    }
    
    public NamedBase(String name) {
        this.name = name;
    }
}

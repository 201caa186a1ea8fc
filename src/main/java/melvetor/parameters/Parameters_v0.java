/*
 * Concrete Parameters subclass that adds nothing to its inherited fields.
 */
package melvetor.parameters;

import melvetor.Parameters;

public class Parameters_v0 extends Parameters {
    
}

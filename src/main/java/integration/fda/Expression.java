/*
 * Turns a text formula in the one variable x into a tree of nodes, then computes its value and its
 * first derivative at any x. adjust scans the string into a flat token list (numbers, x, signs,
 * function or group openers, right-parenthesis markers) and inserts the multiplications left
 * implicit in the text. parse then reduces that list on a stack by sign priority, filling the
 * operand links of SignNode and FunctionNode, and stores the finished tree in root. Each node
 * computes its own value and derivative recursively from its children. The double[] constructor
 * builds a polynomial tree directly, without parsing.
 */
package integration.fda;

import java.util.ArrayList;

public class Expression {
	/**
	 * Set by parse or by the coefficient constructor; the no-argument constructor leaves it null,
	 * so evaluate would fail until it is set.
	 */
	ExpressionNode root;
	/**
	 * EQUAL marks a plain parenthesized group and passes its argument through unchanged; NONE is
	 * what toFunction returns for an unknown name.
	 */
	enum Function{COS,SIN,TAN,SQRT,EQUAL,ABS,NONE}
	/**
	 * Kind of the previous non-space character in adjust, used to detect implicit multiplication
	 * and to reject bad sequences.
	 */
	enum LastType{NUMBER,VARIABLE,SIGN,NONE,LEFT_PARENTHESIS,RIGHT_PARENTHESIS,SPACE,FUNCTIONNAME}
	enum Sign{PLUS,MINUS,MULTIPLY,DIVIDE,POWER,NONE}
	Expression(){
	}
	public Expression(String str) throws Exception{
		try{
			parse(str);
		}
		catch(Exception e){
			throw e;
		}
	}
	/**
	 * isConstant is true when a subtree does not depend on x; canFindDerivative is false when
	 * evaluateDerivative cannot handle the subtree.
	 */
	abstract class ExpressionNode{
		public abstract String toString();
		public abstract double evaluate(double x);
		public abstract boolean canFindDerivative();
		public abstract boolean isConstant();
		public abstract double evaluateDerivative(double x);
	}
	/**
	 * number is public and mutable because adjust appends further digits to the last NumberNode in
	 * place.
	 */
	class NumberNode extends ExpressionNode{
		public double number;
		NumberNode(double n){
			number = n;
		}
		@Override
		public String toString(){
			return Double.toString(number);
		}
		public double evaluate(double x){
			return number;
		}		
		public boolean canFindDerivative(){
			return true;
		}
		public boolean isConstant(){
			return true;
		}
		public double evaluateDerivative(double x){
			return 0.0;
		}
	};
	/**
	 * evaluate returns its argument whatever the stored character is, so every variable node
	 * stands for x, with derivative 1.
	 */
	class VariableNode extends ExpressionNode{
		char variable;
		VariableNode(char v){
			variable = v;
		}
		@Override
		public String toString(){
			return String.valueOf(variable);
		}
		public double evaluate(double x){
			return x;
		}
		public boolean canFindDerivative(){
			return true;
		}
		public boolean isConstant(){
			return false;
		}
		public double evaluateDerivative(double x){		
			return 1.0;
		}
	};
	/**
	 * l and r stay null until parse reduces this sign; a sign with only l set never occurs, since
	 * parse sets both together.
	 */
	class SignNode extends ExpressionNode{
		Sign sign;
		ExpressionNode l;
		ExpressionNode r;
		SignNode(Sign s){
			sign = s;
		}
		/**
		 * A higher value binds tighter. Because parse reduces a pending sign of equal or higher
		 * priority, equal signs group to the left: 2^3^2 becomes ((2^3)^2) = 64.
		 */
		public int getPriority(){
			if(sign==Sign.PLUS || sign==Sign.MINUS)
				return 1;
			else if(sign==Sign.MULTIPLY || sign==Sign.DIVIDE)
				return 2;
			else if(sign==Sign.POWER)
				return 3;
			else return 0;
		}
		/**
		 * Fully parenthesized infix, e.g. "(x+2.0)"; a unary minus shows as "(0.0-x)".
		 */
		@Override
		public String toString(){
			StringBuffer ret = new StringBuffer("");
			ret.append("(");
			ret.append(l.toString());
			if(sign==Sign.PLUS)
				ret.append("+");
			if(sign==Sign.MINUS)
				ret.append("-");
			if(sign==Sign.MULTIPLY)
				ret.append("*");
			if(sign==Sign.DIVIDE)
				ret.append("/");
			if(sign==Sign.POWER)
				ret.append("^");
			ret.append(r.toString());
			ret.append(")");
			return ret.toString();
		}
		/**
		 * Follows double arithmetic, so division by zero yields Infinity or NaN rather than an
		 * exception.
		 */
		public double evaluate(double x){
			if(sign==Sign.PLUS)
				return l.evaluate(x)+r.evaluate(x);
			else if(sign==Sign.MINUS)
				return l.evaluate(x)-r.evaluate(x);
			else if(sign==Sign.MULTIPLY )
				return l.evaluate(x)*r.evaluate(x);
			else if(sign==Sign.DIVIDE)
				return l.evaluate(x)/r.evaluate(x);
			else if(sign==Sign.POWER)			
				return Math.pow(l.evaluate(x), r.evaluate(x));
			else return 0.0;
			
		}
		/**
		 * Rejects a power whose base and exponent both depend on x, such as x^x; any other sign is
		 * supported when both children are.
		 */
		public boolean canFindDerivative(){
			if(sign==Sign.POWER && !l.isConstant() && !r.isConstant())
				return false;
			else if(l.canFindDerivative() && r.canFindDerivative())
				return true;
			else
				return false;
		}
		public boolean isConstant(){
			if(l.isConstant() && r.isConstant())
				return true;
			else 
				return false;
		}
		/**
		 * Uses the sum, product and quotient rules. For u*v at x=2 with u=x, v=3: 2*0 + 1*3 = 3.
		 */
		public double evaluateDerivative(double x){
			
			if(sign==Sign.PLUS)
				return l.evaluateDerivative(x)+r.evaluateDerivative(x);
			else if(sign==Sign.MINUS)
				return l.evaluateDerivative(x)-r.evaluateDerivative(x);
			else if(sign==Sign.MULTIPLY )
				return l.evaluate(x)*r.evaluateDerivative(x)+l.evaluateDerivative(x)*r.evaluate(x);
			else if(sign==Sign.DIVIDE)
				return (l.evaluateDerivative(x)*r.evaluate(x)-l.evaluate(x)*r.evaluateDerivative(x) )
								/Math.pow(r.evaluate(x),2);
			else if(sign==Sign.POWER)	{		
				// A constant exponent uses n*u^(n-1)*u', e.g. x^3 at x=2 gives 3*4*1 = 12.
				// Otherwise canFindDerivative has ensured a constant base, so a^v gives
				// ln(a)*a^v*v'; 2^x at x=1 gives ln2*2 ≈ 1.386.
				if(r.isConstant())
					return r.evaluate(x)*Math.pow(l.evaluate(x), r.evaluate(x)-1.0)*l.evaluateDerivative(x);
				else
					return Math.log(l.evaluate(x))*Math.pow(l.evaluate(x),r.evaluate(x))*r.evaluateDerivative(x);
			}
			else return 0.0;			
		
		}
	};
	/**
	 * l is the argument, attached by parse when the matching right parenthesis arrives.
	 */
	class FunctionNode extends ExpressionNode{
		Function function;
		ExpressionNode l;
		FunctionNode(Function f){
			function = f;
		}
		@Override
		public String toString(){
			StringBuffer ret = new StringBuffer("");
			if(function==Function.SIN)
				ret.append("sin");
			if(function==Function.COS)
				ret.append("cos");
			if(function==Function.TAN)
				ret.append("tan");
			if(function==Function.SQRT)
				ret.append("sqrt");
			if(function==Function.ABS)
				ret.append("abs");
			// A plain group prints only its argument, since a SignNode child already supplies its
			// own parentheses.
			if(function==Function.EQUAL){
				return l.toString();
			}			
			ret.append("(");
			ret.append(l.toString());			
			ret.append(")");
			return ret.toString();
		}
		public double evaluate(double x){
			if(function==Function.SIN)
				return Math.sin(l.evaluate(x));
			else if(function==Function.COS)
				return Math.cos(l.evaluate(x));
			else if(function==Function.TAN )
				return Math.tan(l.evaluate(x));
			else if(function==Function.SQRT)
				return Math.sqrt(l.evaluate(x));
			else if(function==Function.ABS)			
				return Math.abs(l.evaluate(x));
			else if(function==Function.EQUAL)
				return l.evaluate(x);
			else return 0.0;
			
		}
		public boolean canFindDerivative(){
			return l.canFindDerivative();
		}
		public boolean isConstant(){
			return l.isConstant();
		}
		/**
		 * Each case applies the chain rule, multiplying the outer derivative by l's derivative;
		 * e.g. sin(x) at x=0 gives cos(0)*1 = 1.
		 */
		public double evaluateDerivative(double x){
			double tmp;
			if(function==Function.SIN)
				return Math.cos(l.evaluate(x))*l.evaluateDerivative(x);
			else if(function==Function.COS)
				return (-Math.sin(l.evaluate(x)))*l.evaluateDerivative(x);
			else if(function==Function.TAN )
				return (1/Math.pow(Math.cos(l.evaluate(x)), 2))*l.evaluateDerivative(x);
			else if(function==Function.SQRT)
				return (0.5/Math.sqrt(l.evaluate(x)))*l.evaluateDerivative(x);
			else if(function==Function.ABS)		{
				// The derivative of |u| follows the sign of u; at u=0 the value 0 is returned.
				tmp = l.evaluate(x);
				if(tmp>0)
					return l.evaluateDerivative(x);
				else if(tmp<0)
					return -l.evaluateDerivative(x);
				else return 0;	
			}
			else if(function==Function.EQUAL)
				return l.evaluateDerivative(x);
			else 
				return 0.0;			
		
		}
	};
	/**
	 * Marker emitted by adjust; parse consumes it and never places it in the tree, so its methods
	 * return neutral values.
	 */
	class RightParenthesisNode extends ExpressionNode{
		RightParenthesisNode(){
		}
		@Override
		public String toString(){
			return "";
		}
		public double evaluate(double x){
			return 0.0;
		}
		public boolean canFindDerivative(){
			return true;
		}
		public boolean isConstant(){
			return true;
		}
		public double evaluateDerivative(double x){
			return 0.0;
		}
	}
	/**
	 * Prints the fully parenthesized form built by the node toString methods.
	 */
	void show(){
		System.out.println(root.toString());
	}
	/**
	 * A sign or function with its l link set is a finished subtree that acts as an operand on the
	 * parse stack; one with l still null is pending.
	 */
	boolean isProcessed(ExpressionNode e){
		if(e instanceof FunctionNode && (((FunctionNode)e).l)!=null)
			return true;
		if(e instanceof SignNode && (((SignNode)e).l)!=null)
			return true;
		return false;
	}
	Sign toSign(String s){
		s = s.toLowerCase();
		if(s.compareTo("+")==0)
			return Sign.PLUS;
		else if(s.compareTo("-")==0)
			return Sign.MINUS;
		else if(s.compareTo("*")==0)
			return Sign.MULTIPLY;
		else if(s.compareTo("/")==0)
			return Sign.DIVIDE;
		else if(s.compareTo("^")==0)
			return Sign.POWER;
		else
			return Sign.NONE;
	}
	/**
	 * Matching ignores case, so "SIN" and "sin" both give SIN.
	 */
	Function toFunction(String s) {
		s = s.toLowerCase();
		if(s.compareTo("sin")==0)
			return Function.SIN;
		else if(s.compareTo("cos")==0)
			return Function.COS;
		else if(s.compareTo("tan")==0)
			return Function.TAN;
		else if(s.compareTo("sqrt")==0)
			return Function.SQRT;
		else if(s.compareTo("abs")==0)
			return Function.ABS;
		else
			return Function.NONE;
	}
	Sign toSign(char s){
		return toSign(String.valueOf(s));
	}
	/**
	 * Returns the tokens in input order. Implicit multiplication is inserted, so "2x", "x2",
	 * "2(x)" and "2sin(x)" each gain a MULTIPLY sign.
	 */
	ArrayList<ExpressionNode> adjust(String str) throws Exception{
		ArrayList<ExpressionNode> s;
		s = new ArrayList<ExpressionNode>();
		LastType last = LastType.NONE,newLast = LastType.NONE;
		boolean decimalPoint = false;
		String functionName = "";
		int nParentheses = 0;
		double base = 0.0;
		for(int i=0;i<str.length();i++){
			char c = str.charAt(i);
			// A digit or point after a non-number starts a new NumberNode; later ones extend it.
			if('0'<=c && c<='9' || c=='.'){
				if(last==LastType.FUNCTIONNAME)
					throw new Exception("The argument must be in parentheses.");
				else if(last!=LastType.NUMBER){ 
					if(c=='.')
						throw new Exception("There must be a number before the decimal point.");
					// A number directly after x or ')' multiplies it.
					if(last==LastType.VARIABLE || last==LastType.RIGHT_PARENTHESIS){
						s.add(new SignNode(Sign.MULTIPLY));
					}
					s.add(new NumberNode(c-'0'));					
					decimalPoint=false;
				}	
				else if('0'<=c && c<='9'){	
					//if c is a digit					
					if(decimalPoint){
						// base shrinks tenfold per fractional digit: "3.25" gives 3, then 3+2*0.1
						// = 3.2, then 3.2+5*0.01 = 3.25.
						base /= 10.0;
						((NumberNode) s.get(s.size()-1)).number = 
								((NumberNode) s.get(s.size()-1)).number + (c-'0')*base;
					}					
					else{
						((NumberNode) s.get(s.size()-1)).number = 
								((NumberNode) s.get(s.size()-1)).number*10 + (c-'0');
					}
				}
				else{
					//if c is a decimal point
					if(decimalPoint)
						throw new Exception("There can't be more than one decimal point in a number.");
					else{
						decimalPoint = true;
						base = 1.0;
					}
				}
				newLast = LastType.NUMBER;				
			}
			else if(c=='+' || c=='-' || c=='*' || c=='/' || c=='^'){
				Sign sign = this.toSign(c);				
				// Only '-' may open the string, follow '(' or follow another sign; parse later
				// treats such a minus as unary.
				if( (i==0 || last==LastType.LEFT_PARENTHESIS || last==LastType.SIGN) &&  sign!=Sign.MINUS)
				/*Must be a minus sign at the beginning or after a left parenthesis or another sign*/
					throw new Exception("Double signs.");
				else if(last ==LastType.FUNCTIONNAME)
					throw new Exception("x is the only variable.");
				s.add(new SignNode(sign));
				newLast = LastType.SIGN;
			}
			else if(c=='('){
				nParentheses++;		
				// An operand before '(' means multiplication, and the group opens as an EQUAL
				// node.
				if(last==LastType.NUMBER || last==LastType.VARIABLE || last==LastType.RIGHT_PARENTHESIS){
					s.add(new SignNode(Sign.MULTIPLY));
					s.add(new FunctionNode(Function.EQUAL));
				}
				else if(last ==LastType.FUNCTIONNAME){
					// The letters collected in functionName are resolved only here, when '('
					// follows them.
					if(toFunction(functionName)==Function.NONE)
						throw new Exception("Don't know the function "+functionName+".");
					else
						s.add(new FunctionNode(toFunction(functionName)));
				}
				else				
					s.add(new FunctionNode(Function.EQUAL));
				newLast = LastType.LEFT_PARENTHESIS;				
			}
			else if(c==')'){
				// A negative count means a ')' came before its '('.
				nParentheses--;
				if(nParentheses<0)
					throw new Exception("Parentheses are mismatched.");
				else if(i==0 || last==LastType.LEFT_PARENTHESIS || last ==LastType.SIGN)
					throw new Exception("There must be a number before a right parenthesis.");
				else if(last ==LastType.FUNCTIONNAME)
					throw new Exception("x is the only variable.");
				else{										
					s.add(new RightParenthesisNode());
					newLast = LastType.RIGHT_PARENTHESIS;					
				}
			}
			else if(c==' '){
				//do nothing
			}
			else if(c=='x' || c =='X'){
				if(last ==LastType.FUNCTIONNAME)
					throw new Exception("The argument must be in parentheses.");
				else if(last==LastType.NUMBER || last==LastType.VARIABLE || last==LastType.RIGHT_PARENTHESIS)
					s.add(new SignNode(Sign.MULTIPLY));
				s.add(new VariableNode('x'));
				newLast = LastType.VARIABLE;
			}
			else{//c is a letter of a function name
				// Any other character counts as a function-name letter and is checked only when a
				// '(' follows.
				if(last==LastType.NUMBER || last==LastType.VARIABLE || last==LastType.RIGHT_PARENTHESIS)
					s.add(new SignNode(Sign.MULTIPLY));
				if(last ==LastType.FUNCTIONNAME)
					functionName = functionName + Character.toString(c);
				else functionName = Character.toString(c);
				newLast = LastType.FUNCTIONNAME;
			}
			// A space never sets newLast, so last carries over it: "1 2" reads as 12 and "sin (x)"
			// still resolves.
			last = newLast;
		}
		// Unclosed '(' remain counted here.
		if(nParentheses!=0)
			throw new Exception("Parentheses are mismatched.");
		return s;
	}
	/**
	 * s is a stack of operands, pending signs and open functions. An incoming sign first reduces
	 * pending signs of equal or higher priority; ')' reduces back to its opener; the rest is
	 * reduced at the end.
	 */
	void parse(String str) throws Exception{
			
		ArrayList<ExpressionNode> s,input;
			
		try{
			 input = adjust(str);			 
		}
		catch(Exception e){
			throw e;
		}
		
		s = new ArrayList<ExpressionNode>();		
		
		for(int i=0;i<input.size();i++){
			if(input.get(i) instanceof NumberNode){
				s.add(input.get(i));
			}
			else if(input.get(i) instanceof SignNode){
				SignNode s2 = (SignNode)(input.get(i));
				// A minus at the start or right after a pending sign or open function is unary; it
				// is pushed without reducing, and its later reduction supplies 0 as the left
				// operand.
				if(s2.sign==Sign.MINUS && (s.size()==0 ||
						((s.get(s.size()-1) instanceof SignNode && !isProcessed(s.get(s.size()-1))) || 
						(s.get(s.size()-1) instanceof FunctionNode && !isProcessed(s.get(s.size()-1)))))){
					//unary minus: nothing to reduce yet
				}
				else {
					// Reduces while the node two below the top is a pending sign of priority at
					// least the incoming one: for "2*3+1", '+' first combines 2*3.
					while(s.size()>1 && (s.get(s.size()-2) instanceof SignNode) &&
							((SignNode)(s.get(s.size()-2))).getPriority()>=s2.getPriority()){
						// With nothing or a pending node below the operator it is unary and gets 0
						// on the left; otherwise the node three below becomes its left operand.
						if(s.size()==2 || ((s.get(s.size()-3) instanceof SignNode || s.get(s.size()-3) instanceof FunctionNode) && 
								!isProcessed(s.get(s.size()-3)))){
							((SignNode)s.get(s.size()-2)).l = new NumberNode(0);
							((SignNode)s.get(s.size()-2)).r = s.get(s.size()-1);
							ExpressionNode tmp = s.get(s.size()-2);
							s.remove(s.size()-1);
							s.remove(s.size()-1);							
							s.add(tmp);
						}
						else {
							((SignNode)s.get(s.size()-2)).l = s.get(s.size()-3);
							((SignNode)s.get(s.size()-2)).r = s.get(s.size()-1);
							ExpressionNode tmp = s.get(s.size()-2);
							s.remove(s.size()-1);
							s.remove(s.size()-1);
							s.remove(s.size()-1);
							s.add(tmp);
						}
					}					
				}
				s.add(input.get(i));
			}
			else if(input.get(i) instanceof FunctionNode){					
				s.add(input.get(i));				
			}
			else if(input.get(i) instanceof RightParenthesisNode){
				// Reduces every sign above the group's opener; the opener, never a SignNode, ends
				// the loop.
				while(s.get(s.size()-2) instanceof SignNode){
					if((s.get(s.size()-3) instanceof SignNode || s.get(s.size()-3) instanceof FunctionNode) && 
							!isProcessed(s.get(s.size()-3))){
						((SignNode)s.get(s.size()-2)).l = new NumberNode(0);
						((SignNode)s.get(s.size()-2)).r = s.get(s.size()-1);
						ExpressionNode tmp = s.get(s.size()-2);
						s.remove(s.size()-1);
						s.remove(s.size()-1);							
						s.add(tmp);
					}
					else {
						((SignNode)s.get(s.size()-2)).l = s.get(s.size()-3);
						((SignNode)s.get(s.size()-2)).r = s.get(s.size()-1);
						ExpressionNode tmp = s.get(s.size()-2);
						s.remove(s.size()-1);
						s.remove(s.size()-1);
						s.remove(s.size()-1);
						s.add(tmp);
					}  
				}
				// The one remaining operand becomes the opener's argument; the opener then stays
				// on the stack as a finished operand, e.g. "sin(x+1)" leaves SIN holding (x+1.0).
				ExpressionNode tmp  = s.get(s.size()-1);							
				s.remove(s.size()-1);
				((FunctionNode)(s.get(s.size()-1))).l = tmp;
			}
			else if(input.get(i) instanceof VariableNode){
				s.add(input.get(i));
			}
		}	
		
		// Reduces what is left from the top down, with the same unary or binary choice, until one
		// node remains.
		while(s.size()>1){
			if(s.size()==2 || ((s.get(s.size()-3) instanceof SignNode || s.get(s.size()-3) instanceof FunctionNode) && 
					!isProcessed(s.get(s.size()-3)))){
				((SignNode)s.get(s.size()-2)).l = new NumberNode(0);
				((SignNode)s.get(s.size()-2)).r = s.get(s.size()-1);
				ExpressionNode tmp = s.get(s.size()-2);
				s.remove(s.size()-1);
				s.remove(s.size()-1);
				s.add(tmp);
			}
			else {
				((SignNode)s.get(s.size()-2)).l = s.get(s.size()-3);
				((SignNode)s.get(s.size()-2)).r = s.get(s.size()-1);
				ExpressionNode tmp = s.get(s.size()-2);
				s.remove(s.size()-1);
				s.remove(s.size()-1);
				s.remove(s.size()-1);
				s.add(tmp);
			}
		}			
		
		root = s.get(0);
		// Unsupported powers such as x^x are rejected here rather than when a derivative is
		// requested.
		if(!root.canFindDerivative())
			throw new Exception("Too complicated. The function must be either a power function or an exponential function.");
	}
	/**
	 * Both require root to be set by parsing or the coefficient constructor.
	 */
	public double evaluate(double x){
		return root.evaluate(x);
	}
	public double evaluateDerivative(double x){
		return root.evaluateDerivative(x);
	}
	/**
	 * Builds coefs[0] + sum of x^i*coefs[i], nested to the left: {1,2,3} gives
	 * ((1+(x^1*2))+(x^2*3)), which is 17 at x=2. An empty array throws
	 * ArrayIndexOutOfBoundsException at coefs[0].
	 */
	Expression(double []coefs){
		root = new NumberNode(coefs[0]);
		for(int i=1;i<coefs.length;i++){
			//root = x^i*coefs[i]+root
			SignNode tmp2,tmp3,tmp;
			tmp2 = new SignNode(Sign.POWER);
			tmp2.l = new VariableNode('x');
			tmp2.r = new NumberNode(i);
			tmp3 = new SignNode(Sign.MULTIPLY);
			tmp3.l = tmp2;
			tmp3.r = new NumberNode(coefs[i]);
			tmp = new SignNode(Sign.PLUS);
			tmp.l = root;
			tmp.r = tmp3;
			root = tmp;
		}
	}
}

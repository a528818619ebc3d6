// Behavioral model of the registered adder: on a rising clock with ce high,
// s takes a + b + ci, the operands widened by one bit (sign-extended when
// signed); clr clears s at once.
module $COMPONENT_NAME (a, b, c, ce, ci, clr, s);
  input [$INPUT_WIDTH-1:0] a;
  input [$INPUT_WIDTH-1:0] b;
  input c, ce, ci, clr;
  output [$INPUT_WIDTH:0] s;
  reg [$INPUT_WIDTH:0] s;
  wire [$INPUT_WIDTH:0] ea = ($SIGNED) ? {a[$INPUT_WIDTH-1], a} : {1'b0, a};
  wire [$INPUT_WIDTH:0] eb = ($SIGNED) ? {b[$INPUT_WIDTH-1], b} : {1'b0, b};

  always @(posedge c or posedge clr)
    if (clr)
      s <= 0;
    else if (ce)
      s <= ea + eb + ci;
endmodule

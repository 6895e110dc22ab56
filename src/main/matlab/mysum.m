function [s, ab, ac, bc] = mysum(a, b, c)
% Sums of the inputs, elementwise on arrays of one size; an input not given counts as 0.
if nargin < 1
  a = 0;
end
if nargin < 2
  b = 0;
end
if nargin < 3
  c = 0;
end
s = a + b + c;
ab = a + b;
ac = a + c;
bc = b + c;
end
